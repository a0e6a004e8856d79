/*
 * Suspending contract for loading billing items and checking whether billing is enabled.
 */
package unnamed

interface BillingSource {
    suspend fun getItems(): List<BillingItem>

    suspend fun isEnabled(): Boolean
}
