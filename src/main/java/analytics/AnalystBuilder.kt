/*
 * Collects analysts in order, then builds a composite that forwards each call to them.
 */
package analytics

class AnalystBuilder {
    private val analysts = ArrayList<Analyst>()
    fun build(): Analyst = CompositeAnalyst(analysts)

    fun addAnalyst(analyst: Analyst): AnalystBuilder {
        analysts.add(analyst)
        return this
    }
}
