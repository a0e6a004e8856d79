package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child
import org.nordatra.informer.InformerState
import org.nordatra.warnings.parent.api.model.Warning

/**
 * What the parent's map screen shows at one moment (BaseMapMainPresenter's combined state): the
 * informer, the billing, the subscription banner, the selected child with its warning and pin,
 * whether the chat has unread messages, the promo and whether the promo is to be shown.
 */
data class MapMainState(
    val informerState: InformerState,
    val billingInformation: BillingInformation,
    val banner: SubscriptionBannerModel?,
    val child: Child,
    val warning: Warning?,
    val location: ChildLocations?,
    val hasMessages: Boolean,
    val promo: PromoInfoHolder?,
    val isPromoShown: Boolean,
)
