/*
 * Builds store product URLs whose shape depends on the purchase source. buildLink sends
 * subscription sources to a plain link, minutes sources to a link with a dopay price group, and
 * all other sources to a link with session count and discount. Each link starts from
 * getGeneralPartOfUrl, which reads currency, language, country, user, device uid and app version
 * from the providers. When no currency is available, every builder returns null.
 */
package unnamed

import android.content.Context
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.strings.R

class ProductLinkBuilder(
    private val buildConfigProvider: BuildConfigProvider,
    private val priceGroupProvider: PriceGroupProvider,
    private val currencyProvider: CurrencyProvider,
    private val resourcesProvider: ResourcesProvider,
    private val context: Context,
    private val userProvider: UserProvider,
    private val uidProvider: UidProvider,
    private val sessionCounter: SessionCounter,
    private val childrenInteractor: ChildrenInteractor
) :
    LinksProvider {

    private fun getDoPayLink(eventContinuation: String, eventSource: String, sku: String): String? {
        // The price group is read from the provider's current events value at call time.
        val priceGroup = priceGroupProvider.events.value.getDiscountSiteGroup()
        val baseUrl = getGeneralPartOfUrl(sku, eventContinuation, eventSource) ?: return null
        return "$baseUrl&dopay=$priceGroup"
    }

    private fun getLongLink(
        productId: String,
        abTestVariant: String,
        eventContinuation: String,
        eventSource: String,
        censUser: Boolean
    ): String? {
        val baseUrl = getGeneralPartOfUrl(productId, eventContinuation, eventSource) ?: return null
        // The launch count goes into the URL as sessionNumber.
        val sessionCount = sessionCounter.getLaunchCount()
        val url = "$baseUrl&sessionNumber=$sessionCount&discount=$abTestVariant"

        // censUser appends shareName=premium, so the same product gets a separate link variant for
        // that case.
        return if (censUser) "$url&shareName=premium" else url
    }

    private fun getSubscriptionLink(
        eventContinuation: String,
        eventSource: String,
        sku: String,
        censUser: Boolean
    ): String? {
        val baseUrl = getGeneralPartOfUrl(sku, eventContinuation, eventSource) ?: return null
        return if (censUser) "$baseUrl&shareName=premium" else baseUrl
    }

    private fun getGeneralPartOfUrl(
        productId: String,
        eventContinuation: String,
        eventSource: String,
    ): String? {
        // A null currency makes the whole link null, and callers pass that null straight back from
        // buildLink.
        val currency = currencyProvider.currency.value ?: return null
        val lang = resourcesProvider.getString(R.string.lang)
        // The country is taken from the first locale in the device configuration.
        val country =
            context.resources.configuration.locales[0].country
        // With no user, userId is left empty and getUserId adds no user_id parameter.
        val userId = userProvider.get()?.id ?: ""
        val uid = uidProvider.uid
        val serverId = "pm-site-discount-new"
        val appVersion = buildConfigProvider.appVersion
        val deviceType = "android"
        val utmMedium = eventContinuation
        val utmCampaign = eventSource
        val user_id_param = getUserId()
        // Regional builds use a separate store domain. Everything else in the URL stays the same.
        val domain =
            if (buildConfigProvider.isRegionalBuild()) "regional-store.example" else "store.example"
        // Parameter values are inserted as they are, with no encoding step here.
        return "https://$domain/app/product?" +
                "sku=$productId&currency=$currency&locale=$lang&country=$country&userId=$userId&deviceUid=$uid" +
                "&s=$serverId&appVersion=$appVersion&deviceType=$deviceType" +
                "&utm_medium=$utmMedium&utm_campaign=$utmCampaign${user_id_param}"
    }

    private fun getUserId(): String {
        val user = userProvider.get()
        return if (user != null) {
            "&user_id=${user.id}"
        } else {
            ""
        }
    }

    /**
     * Example: source "minutes" with reason "r" gives the general URL with utm_medium=r,
     * utm_campaign=minutes and &dopay=<group>. Source "promo" instead takes the long link with
     * discount=B.
     */
    override fun buildLink(
        source: String,
        reason: String,
        sku: String,
        isPremium: Boolean
    ): String? {
        val isSubscription = source == "billing" || source == "subscription"
        val isMinutes = source == "minutes" || source == "minutes_unlim"
        return when {
            isSubscription -> {
                // reason becomes utm_medium and source becomes utm_campaign in every branch.
                getSubscriptionLink(reason, source, sku, isPremium)
            }

            isMinutes -> {
                getDoPayLink(reason, source, sku)
            }

            else -> {
                val adTest = "B"
                getLongLink(sku, adTest, reason, source, isPremium)
            }
        }
    }
}
