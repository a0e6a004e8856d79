package unnamed

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import org.nordatra.config.ConfigProvider

/*
 * Where StoreListingProvider reads the payment methods the app offers (written from its calls and from the earlier
 * version of these sources, billing/configurator/data/source): the user's "paymentMethods" setting, else the
 * config's methods for the SIM's country, else the build's store. A method is {type, name, iconUrl, productGroup,
 * params}, its type "store", "custom" (the web payment), "browser" or "sbp"; a method of another type is skipped.
 * No source names fallback methods (those offered to a promotion), so they are the build's store.
 */

// The JSON's names are a guess, as the older configurator's PriceMethodDto reads them.
private class PayMethodDto(
    val type: String?,
    val name: String?,
    val iconUrl: String?,
    val productGroup: String?,
    val params: Map<String, String>?,
)

private fun PayMethodDto.toPaymentOption(store: () -> PaymentOption): PaymentOption? = when (type?.lowercase()) {
    "store" -> store()
    "custom" -> PaymentOption.WebPay(name.orEmpty(), iconUrl.orEmpty(), productGroup.orEmpty(), params.orEmpty())
    "browser" -> PaymentOption.Browser(name.orEmpty(), iconUrl.orEmpty(), productGroup.orEmpty(), params.orEmpty())
    "sbp" -> PaymentOption.Sbp(name.orEmpty(), iconUrl.orEmpty(), productGroup.orEmpty(), params.orEmpty())
    else -> null
}

/** The methods of the user's "paymentMethods" setting: null without a user or setting, or when it does not parse. */
class SettingsSource(
    private val userProvider: UserProvider,
    private val buildStore: () -> PaymentOption,
) {
    fun getStores(): List<PaymentOption>? {
        val setting = userProvider.get()?.getSetting(PAYMENT_METHODS_SETTING) ?: return null
        val methods = try {
            Gson().fromJson<List<PayMethodDto>>(setting, object : TypeToken<List<PayMethodDto>>() {}.type)
        } catch (e: JsonSyntaxException) {
            null
        }
        return methods?.mapNotNull { it.toPaymentOption(buildStore) }
    }

    fun getFallbackStores(): List<PaymentOption>? = null

    private companion object {
        const val PAYMENT_METHODS_SETTING = "paymentMethods"
    }
}

/**
 * The config's methods ({name: {mcc: [..], pricesMethod: {ANDROID|HUAWEI: [method, ..]}}}) of the first entry that
 * lists the SIM's country code, for the build's store: null when no entry lists it.
 */
class PayMethodConfigSource(
    private val configProvider: ConfigProvider,
    private val simMcc: () -> Int,
    private val isHuawei: Boolean,
    private val buildStore: () -> PaymentOption,
) {
    private class CountryMethods(val mcc: List<Int>?, val pricesMethod: Map<String, List<PayMethodDto>>?)

    fun getStores(): List<PaymentOption>? {
        val gson = Gson()
        val countries: Map<String, CountryMethods>? = gson.fromJson(
            gson.toJson(configProvider.config.paymentMethods),
            object : TypeToken<Map<String, CountryMethods>>() {}.type
        )
        val mcc = simMcc()
        val methods = countries?.values?.firstOrNull { it.mcc.orEmpty().contains(mcc) }?.pricesMethod
            ?.get(if (isHuawei) "HUAWEI" else "ANDROID")
        return methods?.mapNotNull { it.toPaymentOption(buildStore) }
    }

    fun getFallbackStores(): List<PaymentOption>? = null
}

/** The store payment of the build's store, as StoreListingProvider offers it when no source names the methods. */
fun storeOptionFor(buildConfigProvider: BuildConfigProvider): PaymentOption = when (buildConfigProvider.getStore()) {
    BuildConfigProvider.BuildStore.HUAWEI -> PaymentOption.Store(
        org.nordatra.strings.R.string.huawei_appgallery, org.nordatra.billing.configurator.R.drawable.ic_huawei
    )
    else -> PaymentOption.Store(org.nordatra.strings.R.string.google_play, org.nordatra.billing.configurator.R.drawable.ic_googleplay)
}
