package unnamed

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.newarch.screen.phonecall.finish.CallFinishFragment

class PhoneCallPresenter(
    private val analytics: AnalyticsTracker,
    private val navigatorHolder: NavigatorHolder,
    private val childPhoneHelper: ChildPhoneHelper
) : ReferrerCallback, PhoneCallInteractor {
    override fun onReferrerReceived(referer: String) {
        // Runs only while a navigator is attached; otherwise the referrer is dropped without
        // dialing or tracking.
        navigatorHolder.navigator?.navigate { activity ->
            val canCall = childPhoneHelper.canCall()
            if (canCall) {
                dialPhone(activity, childPhoneHelper.getPhone())
            } else {
                navigateToStub()
            }
            // Tracked on both branches: "call_button_color" is "1" if calling was allowed, else
            // "0", and "ar" carries the referrer.
            analytics.trackEvent(
                "call_button", mapOf(
                    "call_button_color" to (if (canCall) "1" else "0"),
                    "ar" to referer
                )
            )
        }
    }

    override fun canCall(): Boolean {
        return childPhoneHelper.canCall()
    }

    private fun dialPhone(activity: FragmentActivity, phone: String) {
        try {
            // The finish fragment is added before the dialer starts.
            CallFinishFragment.showFromManager(activity.supportFragmentManager)

            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$phone")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            activity.startActivity(intent)
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }

    private fun navigateToStub() {
        navigatorHolder.navigator?.showDialogById(17, BaseArgs())
    }
}
