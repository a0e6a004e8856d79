package unnamed

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import org.nordatra.support.api.SupportStarter
import org.nordatra.support.operators.mts.presentation.MtsActivity
import org.nordatra.support.operators.megafon.presentation.check.view.MegafonCheckPhoneFragment
import org.nordatra.support.operators.megafon.presentation.confirm.view.MegafonConfirmFragment
import org.nordatra.support.operators.megafon.presentation.enter.MegafonEnterPhoneContext
import org.nordatra.support.operators.megafon.presentation.enter.view.MegafonEnterPhoneFragment
import org.nordatra.support.operators.megafon.presentation.failure.MegafonFailureContext
import org.nordatra.support.operators.megafon.presentation.failure.view.MegafonFailureFragment
import org.nordatra.support.operators.megafon.presentation.success.view.MegafonSuccessFragment
import org.nordatra.support.operators.tele2.screens.check.view.Tele2CheckPhoneFragment
import org.nordatra.support.operators.tele2.screens.confirm.view.Tele2ConfirmFragment
import org.nordatra.support.operators.tele2.screens.failure.Tele2FailureContext
import org.nordatra.support.operators.tele2.screens.failure.view.Tele2FailureFragment
import org.nordatra.support.operators.tele2.screens.success.view.Tele2SuccessFragment

/**
 * Puts the operators' screens into the activity it is attached to (held weakly), each on the back
 * stack; the Megafon screens reach it as their [Router].
 */
class OperatorsCoordinator(private val supportStarter: SupportStarter) : Router {

    private var activityRef: WeakReference<FragmentActivity>? = null
    private var route: OperatorsRoute = OperatorsRoute.list

    fun attach(activity: FragmentActivity, route: OperatorsRoute) {
        activityRef = WeakReference(activity)
        this.route = route
    }

    private fun show(fragment: Fragment, stacked: Boolean = true) {
        val manager = activityRef?.get()?.supportFragmentManager ?: return
        if (!stacked) manager.popBackStack()
        manager.beginTransaction().replace(route.containerId, fragment).addToBackStack(null).commit()
    }

    fun openMegafon() = show(MegafonCheckPhoneFragment())

    override fun openPhoneInput(replace: Boolean) =
        show(MegafonEnterPhoneFragment.create(MegafonEnterPhoneContext(fromSettings = false)), stacked = !replace)

    override fun openCodeInput() = show(MegafonConfirmFragment())

    fun openMegafonSuccess() = show(MegafonSuccessFragment(), stacked = false)

    fun openMegafonFailure(context: MegafonFailureContext) = show(MegafonFailureFragment.newInstance(context))

    fun openTele2() = show(Tele2CheckPhoneFragment())

    fun openTele2Confirm() = show(Tele2ConfirmFragment())

    fun openTele2Success() = show(Tele2SuccessFragment(), stacked = false)

    fun openTele2Failure(context: Tele2FailureContext) = show(Tele2FailureFragment.create(context))

    /** The MTS Junior offer in its own activity, in place of this one. */
    fun openMts() {
        val activity = activityRef?.get() ?: return
        activity.startActivity(MtsActivity.newIntent(activity, LaunchTarget.DEFAULT_DEEPLINK, EntryPoint.SELECT_DEVICE, null))
        activity.finish()
    }

    fun openLink(url: String) {
        val activity = activityRef?.get() ?: return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun showError(message: String) {
        val activity = activityRef?.get() ?: return
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /** The previous screen, or out of the operators' activity from its first one. */
    override fun back() {
        val activity = activityRef?.get() ?: return
        if (activity.supportFragmentManager.backStackEntryCount > 1) activity.supportFragmentManager.popBackStack()
        else activity.finish()
    }

    override fun close() {
        activityRef?.get()?.finish()
    }

    override fun openContactUs() {
        supportStarter.openChat("operators")
    }
}
