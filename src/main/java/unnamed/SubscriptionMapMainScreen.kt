/*
 * Adapts the generated binding of the main map fragment to the InformerScreenViews contract, so
 * code written against that interface can drive this layout. Each view is read from the binding
 * once, at construction, and kept in read-only properties. Views from included layouts are reached
 * through their nested bindings. Extra views outside the interface are exposed as plain public
 * properties.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView
import org.nordatra.app.databinding.FragmentMapMainNewBinding
import org.nordatra.informer.presentation.view.InformerView
import org.nordatra.map.view.MapContainer
import org.nordatra.uikit.components.AlertToastView

/**
 * Exposes the views of the main map screen taken from its binding.
 */
class SubscriptionMapMainScreen(binding: FragmentMapMainNewBinding) : InformerScreenViews {

    /**
     * The object keeps references into this one inflated hierarchy, so a re-created fragment view
     * needs a new instance.
     */
    override val root: ViewGroup = binding.root
    override val contentLayout: ConstraintLayout = binding.constraintLayoutMapMain
    override val mapContainer: MapContainer = binding.mapContainer
    override val tooltipView: View = binding.linearLayoutMapMainLoader
    override val lottieView: LottieAnimationView = binding.lottieAnimationViewMapMain
    override val backgroundView: View = binding.textViewMapMainLoader
    override val errorView: View = binding.frameLayoutMapMainInformer
    override val informerView: InformerView = binding.informerView
    /**
     * Several interface names differ from the binding field they are bound to, for example
     * retryView is the subscription container space and emptyView is the back button, so read the
     * right-hand side to know which view a caller touches.
     */
    override val retryView: View = binding.subscriptionContainerSpace
    override val loaderView: View = binding.promoBannerSpace
    override val footerView: View = binding.bannersBarrier
    override val emptyView: View = binding.mapBackButton
    override val bannerView: View = binding.mapBackButtonBadge
    override val avatarImage: ImageView = binding.imageViewMapMainShield
    override val shadowView: View = binding.imageViewMapMainShieldUpgrade
    /**
     * Once a ViewStub is inflated it removes itself from the hierarchy, so later code must use the
     * view returned by inflate rather than these two fields.
     */
    override val stubView: ViewStub = binding.imageViewMapMainAnimatedShieldUpgrade
    override val errorStub: ViewStub = binding.imageViewMapMainAnimatedPromoGift
    override val separatorView: View = binding.imageViewMapMainTileType
    override val dividerView: View = binding.watchVideoCall
    override val logoImage: ImageView = binding.imageViewMapMainPhoneCall
    override val closeButton: View = binding.imageViewMapMainShowHistory
    private val updateChildButton: ImageView = binding.imageViewMapMainUpdateChild
    override val childInfoView: ChildInfoView = binding.childInfo
    override val alertToastView: AlertToastView = binding.alertToast
    override val iconImage: ImageView = binding.sosWithLiveChatButton
    override val statusImage: ImageView = binding.sosWithLiveFocusButton
    override val placeholderView: View = binding.subscriptionContainer
    /**
     * These four come from the nested subscriptionBanner binding, so they live inside that
     * included banner, not at the top level.
     */
    override val badgeView: View = binding.subscriptionBanner.vSubscriptionBanner
    override val arrowImage: ImageView = binding.subscriptionBanner.vSubscriptionImage
    override val titleText: TextView = binding.subscriptionBanner.vSubscriptionTitle
    override val captionText: TextView = binding.subscriptionBanner.vSubscriptionDescription
    /**
     * This is the root of the included page banner, and the next four properties are its children.
     */
    override val rippleView: View = binding.subscriptionMapPageBanner.root
    override val subtitleText: TextView = binding.subscriptionMapPageBanner.textViewMapMainSubscriptionBannerText
    override val buttonText: TextView = binding.subscriptionMapPageBanner.buttonMapMainSubscriptionBannerActivate
    override val headerView: View = binding.subscriptionMapPageBanner.subscriptionMapPageBanner
    override val progressView: View = binding.subscriptionMapPageBanner.imageViewMapMainSubscriptionBannerPingoImage
    override val spinnerView: View = binding.mapMainPromoBannerRoot

    /**
     * The properties below are outside InformerScreenViews and reachable only through the concrete
     * type.
     */
    val newUiFocusButton: ImageView = binding.newUiFocusButton
    val aboveFeedContainer: View = binding.aboveFeedContainer
    val feedContainer: View = binding.feedContainer
    val feedDarkBg: View = binding.feedDarkBg
    /**
     * Typed as CompoundButton, so callers can read or set its checked state and attach a
     * checked-change listener.
     */
    val buyRealTimeSwitch: CompoundButton = binding.buyRealtime.buyRealTimeSwitch
    val buyRealTimeRoot: View = binding.buyRealtime.root
    val fabGeoMode: View = binding.fabGeoMode
    val topContentBorder: View = binding.topContentBorder
    val sosWithLiveContainer: View = binding.sosWithLiveContainer
}
