/*
 * Maps the dot-indicator flag to DOT when true, otherwise to TEXT.
 */
package academy2

object IndicatorStyleMapper : (Boolean) -> IndicatorStyle {
    override fun invoke(isDotIndicatorEnabled: Boolean): IndicatorStyle =
        if (isDotIndicatorEnabled) IndicatorStyle.DOT else IndicatorStyle.TEXT
}
