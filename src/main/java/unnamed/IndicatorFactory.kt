/*
 * Picks an Indicator implementation from the options' type code; any code other than 2 or 4 gets
 * DefaultIndicator.
 */
package unnamed

object IndicatorFactory {
    fun create(indicatorOptions: IndicatorOptions): Indicator {
        return when (indicatorOptions.type) {
            2 -> Type2Indicator(indicatorOptions)
            4 -> Type4Indicator(indicatorOptions)
            else -> DefaultIndicator(indicatorOptions)
        }
    }
}
