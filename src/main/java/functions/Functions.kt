/*
 * Short names for RxJava's Consumer, Function and Predicate interfaces.
 */
package functions

typealias Consumer<T> = io.reactivex.functions.Consumer<T>
typealias Function<T, R> = io.reactivex.functions.Function<T, R>
typealias Predicate<T> = io.reactivex.functions.Predicate<T>
