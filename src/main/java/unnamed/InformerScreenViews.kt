/*
 * Declares the views of an informer screen as read-only properties, so that code can work with the
 * screen through this contract whatever implements it. It has no behaviour and no ordering rules.
 * Each implementation supplies every reference, including the plain views and the project's own
 * components.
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
import org.nordatra.informer.presentation.view.InformerView
import org.nordatra.map.view.MapContainer
import org.nordatra.uikit.components.AlertToastView

interface InformerScreenViews {
    val root: ViewGroup
    val informerView: InformerView
    val lottieView: LottieAnimationView
    val iconImage: ImageView
    val titleText: TextView
    val contentLayout: ConstraintLayout
    /**
     * A ViewStub is an invisible placeholder that inflates its layout only when inflate() is
     * called or it is made visible. After that it is replaced in the hierarchy, so this reference
     * no longer points at visible content.
     */
    val stubView: ViewStub
    val logoImage: ImageView
    val subtitleText: TextView
    val buttonText: TextView
    val arrowImage: ImageView
    val statusImage: ImageView
    val rippleView: View
    val bannerView: View
    val dividerView: View
    val footerView: View
    val placeholderView: View
    val backgroundView: View
    val closeButton: View
    val separatorView: View
    val progressView: View
    val shadowView: View
    val errorStub: ViewStub
    val errorView: View
    val tooltipView: View
    val emptyView: View
    val captionText: TextView
    val retryView: View
    val badgeView: View
    val headerView: View
    /**
     * These three properties use project component types instead of platform views. Callers reach
     * their specific APIs without casting.
     */
    val childInfoView: ChildInfoView
    val alertToastView: AlertToastView
    val mapContainer: MapContainer
    val avatarImage: ImageView
    val spinnerView: View
    val loaderView: View
}
