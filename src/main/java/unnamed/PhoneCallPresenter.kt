/*
 * Handles the call button. When a referrer arrives, it either opens the phone dialer for the
 * child's number or shows a dialog when no number is known, and it then records an analytics
 * event.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.newarch.screen.phonecall.finish.CallFinishFragment
import org.nordatra.base.navigation.NavigatorHolder

class PhoneCallPresenter(
    private val analytics: AnalyticsTracker,
    private val navigatorHolder: NavigatorHolder,
    private val childPhoneHelper: ChildPhoneHelper
) : ReferrerCallback, PhoneCallInteractor {
    override fun onReferrerReceived(referer: String) {
        // Nothing happens, and nothing is tracked, while no navigator is attached.
        navigatorHolder.navigator?.navigate { activity ->
            val canCall = canCall()
            if (canCall) {
                dialPhone(activity as FragmentActivity, childPhoneHelper.getPhoneNumber().orEmpty())
            } else {
                navigateToStub()
            }
            analytics.trackEvent(
                "call_button", mapOf(
                    "call_button_color" to (if (canCall) "1" else "0"),
                    "ar" to referer
                )
            )
        }
    }

    // The child can be called when a phone number is known for it.
    override fun canCall(): Boolean {
        return !childPhoneHelper.getPhoneNumber().isNullOrEmpty()
    }

    /**
     * The finish fragment is shown before the dialer starts. Any failure while showing it or
     * starting the dialer is logged and not rethrown.
     */
    private fun dialPhone(activity: FragmentActivity, phone: String) {
        try {
            CallFinishFragment.showFromManager(activity.supportFragmentManager)

            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$phone")
                // The dialer is started in a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            activity.startActivity(intent)
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    private fun navigateToStub() {
        navigatorHolder.navigator?.showDialog(17, BaseArgs())
    }
}
