package unnamed

/**
 * The period a price is shown for (formatPriceForPeriod): the product's price is divided by the factor (a year's
 * price per month is a twelfth of it) or, for a one-off price, multiplied by it.
 */
sealed class Currencies(private val factor: Double) {
    object Free : Currencies(1.0)
    // The year's per month by 12, other periods by 1, is a guess.
    object Monthly : Currencies(12.0)
    object Yearly : Currencies(1.0)
    object Lifetime : Currencies(1.0)
    object Trial : Currencies(1.0)
    object Promo : Currencies(1.0)

    /** A minute's of a package of [minutes]. */
    class PerMinute(minutes: Int) : Currencies(minutes.toDouble())

    /** A week's of a month's price (4.3 weeks, as the minutes upgrade paywall counts a month). */
    object Weekly : Currencies(4.3)

    fun factor(): Double = factor
}
