/*
 * Navigation contract that reports whether back is possible and opens subscription offer
 * destinations, optionally with parameters and stack clearing.
 */
package unnamed

interface Navigator {
    val canGoBack: Boolean
    fun goTo(destination: SubscriptionOfferType, withClearStack: Boolean = false)
    fun goTo(destination: SubscriptionOfferType, parameters: JsonSerializer2, withClearStack: Boolean = false)
}
