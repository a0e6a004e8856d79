/*
 * Navigates the flow's screens inside one hosting activity. Each screen method wraps its arguments
 * in a parcelable context object, builds the matching fragment and swaps it into the activity's
 * frame with a back-stack entry. The activity comes from setActivity and is held weakly, so it has
 * to be set before any navigation happens. Exits from the flow finish the host, either after
 * starting device selection or through the NavigationUtils relaunch. The support chat goes through
 * SupportStarter instead and does not use the held activity.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.router

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJrRouter
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.app.experiments.mtsJuniorExperiment.externalWebView.MtsExternalWebFragmentContext
import org.nordatra.app.experiments.mtsJuniorExperiment.externalWebView.view.MtsExternalWebViewFragment
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsScreens.available.MtsSubscriptionAvailableScreenContext
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsScreens.available.MtsSubscriptionAvailableScreenFragment
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsScreens.error.MtsErrorCodeContext
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsScreens.error.MtsErrorCodeFragment
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsScreens.success.MtsSuccessScreenContext
import org.nordatra.app.experiments.mtsJuniorExperiment.mtsScreens.success.MtsSuccessScreenFragment
import org.nordatra.app.experiments.mtsJuniorExperiment.webSso.MtsWebSsoFragment
import org.nordatra.app.experiments.mtsJuniorExperiment.webSso.MtsWebSsoFragmentContext
import org.nordatra.app.newarch.utils.extensions.NavigationUtils
import org.nordatra.support.api.SupportStarter
import java.lang.ref.WeakReference

class MtsJrInternalRouter(
    private val supportStarter: SupportStarter
) : MtsJrRouter {

    private companion object {
        @Deprecated("Screen name for the support chat")
        private const val SCREEN_NAME = "mts_paid_error"
    }

    /**
     * Held weakly so the router does not keep a destroyed activity alive; activity-based calls do
     * nothing if setActivity was never called or the activity has been collected.
     */
    private var activity: WeakReference<FragmentActivity>? = null

    /**
     * A later call replaces the earlier reference, so navigation always targets the most recently
     * set activity.
     */
    override fun setActivity(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
    }

    override fun goToAvailableScreen(referrer: MtsJuniorReferrer) {
        val context = MtsSubscriptionAvailableScreenContext(referrer)
        openFragment(MtsSubscriptionAvailableScreenFragment.newInstance(context))
    }

    /**
     * The url may be null, and it is passed through to the fragment context as is.
     */
    override fun goToWebSso(type: MtsJuniorType, referrer: MtsJuniorReferrer, url: String?) {
        val context = MtsWebSsoFragmentContext(type = type, mtsUrl = url, referrer = referrer)
        openFragment(MtsWebSsoFragment.newInstance(context))
    }

    override fun goToExternalWebView(type: MtsJuniorType, referrer: MtsJuniorReferrer, url: String?) {
        val context = MtsExternalWebFragmentContext(type = type, referrer = referrer, mtsUrl = url)
        openFragment(MtsExternalWebViewFragment.newInstance(context))
    }

    override fun goToSuccessScreen(type: MtsJuniorType, referrer: MtsJuniorReferrer) {
        val context = MtsSuccessScreenContext(type, referrer)
        openFragment(MtsSuccessScreenFragment.newInstance(context))
    }

    override fun goToErrorScreen(errorMessage: String, type: MtsJuniorType, referrer: MtsJuniorReferrer) {
        val context = MtsErrorCodeContext(errorMessage, type, referrer)
        openFragment(MtsErrorCodeFragment.newInstance(context))
    }

    /**
     * Works even when no activity is set, since it only passes SCREEN_NAME to the support starter.
     */
    override fun goToChatWithIntercom() {
        supportStarter.openChat(SCREEN_NAME)
    }

    /**
     * Starts device selection and then finishes the host, so Back does not return into this flow.
     */
    override fun goToSelectDeviceActivity() {
        val intent = Intent(activity?.get(), SelectDeviceActivity::class.java)
        activity?.get()?.startActivity(intent)
        activity?.get()?.finish()
    }

    override fun relaunchApplication() {
        // Skipped entirely when the activity is gone, so no relaunch happens in that case.
        activity?.get()?.let { NavigationUtils.relaunchApplication(it) }
    }

    override fun close() {
        activity?.get()?.finish()
    }

    /**
     * Every screen method funnels through here: replace swaps whatever fills R.id.frameLayout, and
     * the empty-named back-stack entry lets Back restore the previous screen; commit schedules the
     * transaction rather than applying it at once.
     */
    private fun openFragment(fragment: Fragment) {
        activity?.get()?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.frameLayout, fragment)
            ?.addToBackStack("")
            ?.commit()
    }
}
