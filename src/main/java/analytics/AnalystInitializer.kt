/*
 * Factory that defers creating an analyst until LazyAnalyst initializes it.
 */
package analytics

fun interface AnalystInitializer<T: Analyst> {
    fun initialize(): T
}
