package unnamed

import androidx.fragment.app.FragmentActivity
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.ChangeType

/**
 * On dismiss, runs the account restore flow and shows the screen again afterwards.
 */
class AuthExperimentLauncher(
    private val starter: AccountRestorer
) : FragmentDialogController {
    override fun show(activity: FragmentActivity) {
        initialize(activity)
    }

    override fun dismiss(activity: FragmentActivity) {
        // Restores the account with the ADD transaction type, then calls initialize again once
        // restore completes.
        val args = Arguments().apply { changeType = ChangeType.ADD }
        starter.restoreAccountWithArgs(args) {
            initialize(activity)
        }
    }
}
