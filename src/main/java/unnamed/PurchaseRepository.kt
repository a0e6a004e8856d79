/*
 * Takes preferences and a subscription manager, and declares no members of its own.
 */
package unnamed

class PurchaseRepository(private val preferences: AppPreferences,
                         private val billingInteractor: SubscriptionManager) : PurchaseSource {

}
