/*
 * Describes the two forms a subscription banner can take. Both expose a SubscriptionType and an
 * optional bannerCard through the shared abstract members, and both take click handlers that
 * receive a Context. SubscriptionBanner defaults most of its styling fields to null or false.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

sealed class SubscriptionBannerModel {
    abstract val type: SubscriptionType
    abstract val bannerCard: String?

    data class SubscriptionBanner(
        val title: String,
        val onClick: (Context) -> Unit,
        val largeTitle: Boolean = false,
        val icon: Drawable? = null,
        val iconUrl: String? = null,
        val subtitle: String? = null,
        val buttonText: String? = null,
        val onCloseClick: (() -> Unit)? = null,
        val buttonColor: Int? = null,
        val buttonTextColor: Int? = null,
        val backgroundColor: Int? = null,
        val textColor: Int? = null,
        val canBeHiddenForExperiment: Boolean = false,
        override val type: SubscriptionType = SubscriptionType.Regular,
        override val bannerCard: String? = null,
    ) : SubscriptionBannerModel()

    /**
     * Unlike SubscriptionBanner, this form requires every display field except type and bannerCard
     * to be passed in. Only image and background may be null.
     */
    data class SubscriptionBannerV2(
        val image: Drawable?,
        val title: String,
        val description: String,
        val background: Drawable?,
        val rotationY: Float,
        val onClick: (Context) -> Unit,
        override val type: SubscriptionType = SubscriptionType.Regular,
        override val bannerCard: String? = null
    ) : SubscriptionBannerModel()
}
