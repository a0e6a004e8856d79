/*
 * Suspending source of offer discounts and an integer count.
 */
package unnamed

internal interface DashboardInteractor {
    suspend fun getOffers(): List<OfferDiscount>
    suspend fun getCount(): Int
}
