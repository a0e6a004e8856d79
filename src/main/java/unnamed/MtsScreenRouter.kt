/*
 * Drives navigation through a flow of MTS screens inside one hosted activity. Each show method
 * wraps its arguments in a context object, builds the matching fragment and swaps it into the
 * activity's container, but the paid-error case opens a support chat instead. attachActivity must
 * run first, because every screen change and finishActivity use the activity it records; it also
 * passes that activity to the external router.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import org.nordatra.support.api.SupportStarter
import org.nordatra.support.operators.R
import org.nordatra.support.operators.mts.presentation.available.MtsSubscriptionAvailableScreenFragment
import org.nordatra.support.operators.mts.presentation.error.MtsErrorCodeFragment
import org.nordatra.support.operators.mts.presentation.externalWebView.MtsExternalWebViewFragment
import org.nordatra.support.operators.mts.presentation.success.MtsSuccessScreenContext
import org.nordatra.support.operators.mts.presentation.success.MtsSuccessScreenFragment
import org.nordatra.support.operators.mts.presentation.webSso.MtsWebSsoFragment

class MtsScreenRouter(
    private val externalRouter: ExternalRouter,
    private val supportStarter: SupportStarter
) {

    private companion object;

    /**
     * Held weakly so the router does not keep a destroyed activity alive; when it is unset or
     * collected, every screen call silently does nothing.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    private fun showFragment(fragment: Fragment) {
        // Replace swaps out whatever fills frameLayout, and adding to the back stack lets Back
        // return to the previous screen.
        activityRef?.get()?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.frameLayout, fragment)?.addToBackStack("")?.commit()
    }

    fun finishActivity() {
        activityRef?.get()?.finish()
    }

    fun showAvailableSubscription(referrer: EntryPoint) {
        showFragment(MtsSubscriptionAvailableScreenFragment.newInstance(MtsSubscriptionAvailableScreenContext(referrer)))
    }

    fun showPaidError() {
        supportStarter.openChat("mts_paid_error")
    }

    fun showErrorScreen(errorMessage: String, type: LaunchTarget, referrer: EntryPoint) {
        showFragment(MtsErrorCodeFragment.newInstance(ErrorReport(errorMessage, type, referrer)))
    }

    fun showExternalWebView(type: LaunchTarget, referrer: EntryPoint, url: String?) {
        showFragment(MtsExternalWebViewFragment.newInstance(PurchaseOrigin(type, referrer, url)))
    }

    fun showSuccessScreen(type: LaunchTarget, referrer: EntryPoint) {
        showFragment(MtsSuccessScreenFragment.newInstance(MtsSuccessScreenContext(type, referrer)))
    }

    fun showWebSso(type: LaunchTarget, referrer: EntryPoint, url: String? = null) {
        showFragment(MtsWebSsoFragment.newInstance(MtsWebSsoFragmentContext(type, url, referrer)))
    }

    fun attachActivity(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
        externalRouter.attachActivity(activity)
    }

    /**
     * Only the external router is closed; the stored activity reference is left as it is.
     */
    fun closeRouter() {
        externalRouter.closeRouter()
    }
}
