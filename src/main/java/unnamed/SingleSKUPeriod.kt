package unnamed

/**
 * The subscription period the parent picks on the purchase-restriction warning. It goes into the
 * fragment result bundle as is (an enum is Serializable).
 */
enum class SingleSKUPeriod {
    MONTH,
    YEAR
}
