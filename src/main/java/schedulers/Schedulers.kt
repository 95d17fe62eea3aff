/*
 * Gives RxJava's Schedulers class a name inside this package.
 */
package schedulers

typealias Schedulers = io.reactivex.schedulers.Schedulers
