/*
 * Provides URL-handler values for the shop. isEnabled follows the confirm flag that a watch
 * campaign deeplink sets in MarketingWatchPrefs, and openUrl passes URLs to the pinguinator
 * interactor. subtitle gathers the currency, language, price group, store name and child list into
 * a private config object and serializes it to JSON with Gson each time it is read.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.google.gson.Gson
import org.nordatra.app.App
import org.nordatra.app.newarch.service.pinguinator.PinguinatorInteractor
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.utils.LocaleUtils

class ShopConfigJsonBuilder(
    private val marketingWatchPrefs: MarketingWatchPrefs,
    private val pinguinatorInteractor: PinguinatorInteractor,
    private val priceGroupProvider: EventFlowProvider,
    private val gson: Gson,
    private val currencyProvider: CurrencyProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildRepository2,
    private val buildConfigProvider: BuildConfigProvider,
) : UrlHandler {

    override val title: String
        // The title is a guess: App.holder.initializer() read as the companion's one call that gives a string.
        get() = App.getUid()

    /**
     * Read from prefs on every access, so it turns true as soon as the activator confirms a
     * campaign.
     */
    override val isEnabled: Boolean
        get() = marketingWatchPrefs.isMarketingWatchConfirm

    override val subtitle: String
        get() {
            // A missing currency becomes an empty string in the JSON, not null.
            val currency = currencyProvider.currency.value ?: ""
            val lang = LocaleUtils.getLanguage()
            val priceGroup = (priceGroupProvider.events.value as PriceGroup).group.toString()
            val findProductFlavor = buildConfigProvider.getStoreType()
            // Each known store type maps to a lowercase name, and any other type becomes
            // "unknown".
            val store = when(findProductFlavor) {
                BuildConfigProvider.StoreType.GOOGLE -> "google"
                BuildConfigProvider.StoreType.HUAWEI -> "huawei"
                BuildConfigProvider.StoreType.ONE_STORE -> "one_store"
                BuildConfigProvider.StoreType.XIAOMI -> "xiaomi"
                else -> "unknown"
            }
            // isCurrent is true only for the child whose childId equals childrenUtils.getName();
            // with no children the list is empty and serializes as [].
            val children = childrenInteractor.getChildren().map { it: Child ->
                ChildInfo(
                    id = it.childId!!.toInt(),
                    device = it.deviceType,
                    isCurrent = childrenUtils.getName() == it.childId
                )
            }
            val shopConfig = ShopConfig(currency, lang, priceGroup, store, children)
            // Gson writes the @SerializedName keys, so the JSON keys stay fixed even if Kotlin
            // fields are renamed.
            return gson.toJson(shopConfig)
        }

    override fun openUrl(url: String) {
        pinguinatorInteractor.openUrl(url)
    }

    /**
     * Used only to shape the JSON; changing an annotation value changes the key the consumer
     * receives.
     */
    private class ShopConfig(
        @SerializedName("currency") val currency: String,
        @SerializedName("lang") val lang: String,
        @SerializedName("priceGroup") val priceGroup: String,
        @SerializedName("store") val store: String,
        @SerializedName("children") val children: List<ChildInfo>,
    )

    private class ChildInfo(
        @SerializedName("id") val id: Int,
        @SerializedName("device") val device: String?,
        @SerializedName("isCurrent") val isCurrent: Boolean
    )
}
