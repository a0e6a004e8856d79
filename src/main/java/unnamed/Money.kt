/*
 * Holds an amount with its currency code and prints both, space-separated.
 */
package unnamed

class Money(
    val amount: Double,
    private val currencyCode: String
) {
    override fun toString(): String {
        return "$amount $currencyCode"
    }
}
