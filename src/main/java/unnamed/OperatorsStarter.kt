package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.features.pingoOnboarding.AnalyticsOnboardingFacade
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.support.operators.internal.OperatorsActivity

/**
 * The mobile operators' offer on device selection (the operators' screen serves MTS, Megafon and
 * Tele2): a new user on one of their SIMs (onboarding not finished: a finished one gets the phone
 * screen first), with no MTS Junior web sign-in done, gets the operators' screen.
 */
class OperatorsStarter(
    private val context: Context,
    private val onboardingFacade: AnalyticsOnboardingFacade,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
) {
    private var available = false

    /** Works out once per attach whether the operators' screen is offered. */
    fun prepare() {
        val operator = MobileNetworksUtils.getSimMCC(context) to MobileNetworksUtils.getSimMNC(context)
        available = !onboardingFacade.isOnboardingFinished() &&
            !mtsJuniorPrefs.isMtsJuniorWebSsoSuccessComplete &&
            operator in OPERATORS
    }

    fun isAvailable(): Boolean = available

    fun show(activity: FragmentActivity, containerId: Int) {
        activity.startActivity(OperatorsActivity.createIntent(activity))
    }

    private companion object {
        /** MCC and MNC of MTS, Megafon and Tele2 in Russia. */
        val OPERATORS = setOf(250 to 1, 250 to 2, 250 to 20)
    }
}
