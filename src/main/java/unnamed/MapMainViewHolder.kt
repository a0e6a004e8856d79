/*
 * Maps the old map main screen's binding onto the InformerScreenViews slots, so code written
 * against that interface drives this layout. Every property is read once from the binding at
 * construction and never reassigned, so a new binding needs a new holder. Some binding views fill
 * two slots, and a few properties exist only on this class.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView
import org.nordatra.app.databinding.FragmentMapMainOldBinding
import org.nordatra.informer.presentation.view.InformerView
import org.nordatra.map.view.MapContainer
import org.nordatra.uikit.components.AlertToastView

class MapMainViewHolder(binding: FragmentMapMainOldBinding) : InformerScreenViews {

    /**
     * This is the same view object as mapRootContainer.
     */
    override val root: ViewGroup = binding.root
    override val contentLayout: ConstraintLayout = binding.constraintLayoutMapMain
    override val mapContainer: MapContainer = binding.mapContainer
    override val tooltipView: View = binding.linearLayoutMapMainLoader
    override val lottieView: LottieAnimationView = binding.lottieAnimationViewMapMain
    override val backgroundView: View = binding.textViewMapMainLoader
    override val errorView: View = binding.frameLayoutMapMainInformer
    override val informerView: InformerView = binding.informerView
    // Which view stands in which slot is a guess by elimination: the first commit names only the binding's ids.
    override val retryView: View = binding.subscriptionContainerSpace
    override val loaderView: View = binding.promoBannerSpace
    override val footerView: View = binding.bannersBarrier
    override val emptyView: View = binding.mapBackButton
    override val bannerView: View = binding.mapBackButtonBadge
    override val avatarImage: ImageView = binding.imageViewMapMainShield
    override val shadowView: View = binding.imageViewMapMainShieldUpgrade
    /**
     * A ViewStub leaves the hierarchy once it is inflated. This reference stays the stub, so
     * callers must use the view that inflate returns.
     */
    override val stubView: ViewStub = binding.imageViewMapMainAnimatedShieldUpgrade
    override val errorStub: ViewStub = binding.imageViewMapMainAnimatedPromoGift
    override val separatorView: View = binding.imageViewMapMainTileType
    /**
     * This is not an interface slot; only callers holding MapMainViewHolder itself can reach it.
     */
    val topContentBorder: View = binding.topContentBorder
    override val dividerView: View = binding.watchVideoCall
    override val logoImage: ImageView = binding.imageViewMapMainPhoneCall
    override val closeButton: View = binding.imageViewMapMainShowHistory
    val updateChildButton: ImageView = binding.imageViewMapMainUpdateChild
    // The three views are a guess by role.
    /**
     * The old UI's map screen reads these three too: the screen's root (its height), the normal
     * bottom panel (the child's info) and the SOS-with-live panel's location button.
     */
    val mapRootContainer: View = binding.root
    /**
     * This is the same view as childInfoView, exposed as a plain View.
     */
    val normalBottomView: View = binding.childInfo
    /**
     * This is the same button as statusImage, so changes made through either name affect one view.
     */
    val sosWithLiveButton: ImageView = binding.sosWithLiveFocusButton
    override val childInfoView: ChildInfoView = binding.childInfo
    override val alertToastView: AlertToastView = binding.alertToast
    /**
     * The chat button of the SOS-with-live panel fills this slot, while its focus button fills
     * statusImage.
     */
    override val iconImage: ImageView = binding.sosWithLiveChatButton
    override val statusImage: ImageView = binding.sosWithLiveFocusButton
    /**
     * Like updateChildButton, this is reachable only through the concrete class.
     */
    val sosWithLiveContainer: View = binding.sosWithLiveContainer
    override val placeholderView: View = binding.subscriptionContainer
    /**
     * This slot and the next three come from the nested subscriptionInfo binding.
     */
    override val badgeView: View = binding.subscriptionInfo.vSubscriptionBanner
    override val arrowImage: ImageView = binding.subscriptionInfo.vSubscriptionImage
    override val titleText: TextView = binding.subscriptionInfo.vSubscriptionTitle
    override val captionText: TextView = binding.subscriptionInfo.vSubscriptionDescription
    /**
     * This is the nested banner binding's root; the next four slots are views inside that banner.
     */
    override val rippleView: View = binding.mapMainSubscriptionBanner.root
    override val subtitleText: TextView = binding.mapMainSubscriptionBanner.textViewMapMainSubscriptionBannerText
    override val buttonText: TextView = binding.mapMainSubscriptionBanner.buttonMapMainSubscriptionBannerActivate
    override val headerView: View = binding.mapMainSubscriptionBanner.subscriptionMapPageBanner
    override val progressView: View = binding.mapMainSubscriptionBanner.imageViewMapMainSubscriptionBannerPingoImage
    /**
     * This is the promo banner's root, separate from the subscription banner above.
     */
    override val spinnerView: View = binding.mapMainPromoBannerRoot
}
