/*
 * Maps payment sources to the payment options shown to the user.
 */
package unnamed

import org.nordatra.billing.configurator.R.drawable
import org.nordatra.strings.R.string

/**
 * Store payments pick their label and icon from the store type. Every other source type copies its
 * name, icon URL, product group and params, with nulls turned into empty values.
 */
fun PaymentSource.toPaymentOption(storeType: BuildConfigProvider.StoreType): PaymentOption =
    when (type) {
        PaymentSourceType.STORE -> when (storeType) {
            // Only HUAWEI gets the AppGallery label and icon. Any other store type falls through
            // to the Google Play branch.
            BuildConfigProvider.StoreType.HUAWEI -> PaymentOption.StorePayment(
                string.huawei_appgallery,
                drawable.ic_huawei
            )
            else -> PaymentOption.StorePayment(
                string.google_play,
                drawable.ic_googleplay
            )
        }
        PaymentSourceType.CUSTOM -> PaymentOption.WebPayPayment(
            name.orEmpty(),
            iconUrl.orEmpty(),
            productGroup.orEmpty(),
            params.orEmpty()
        )
        PaymentSourceType.BROWSER -> PaymentOption.BrowserPayment(
            name.orEmpty(),
            iconUrl.orEmpty(),
            productGroup.orEmpty(),
            params.orEmpty()
        )
        PaymentSourceType.SBP -> PaymentOption.SbpPayment(
            name.orEmpty(),
            iconUrl.orEmpty(),
            productGroup.orEmpty(),
            params.orEmpty()
        )
    }

/**
 * Copies the raw fields into a PaymentSource in constructor order, so both inputs map the same
 * way.
 */
fun PaymentSourceRaw.toPaymentOptionFromSource(storeType: BuildConfigProvider.StoreType): PaymentOption =
    PaymentSource(type, name, iconUrl, productGroup, params).toPaymentOption(storeType)
