/*
 * Supplies an identifier by forwarding getId to the analytics facade, null included.
 */
package unnamed

internal class AppsFlyerIdProvider(
    private val appsFlyerAnalyticsFacade: AppsFlyerAnalyticsFacade
) : Identifiable {
    override fun getId(): String? {
        return appsFlyerAnalyticsFacade.getId()
    }
}
