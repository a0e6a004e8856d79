package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * Opens the connection error screen (no internet, server error); the callback runs when it closes.
 */
interface ErrorScreenNavigator {
    /** In the given container of the activity, over what it shows. */
    fun show(activity: FragmentActivity, containerId: Int, type: ConnectionErrorType, onClosedCallback: () -> Unit)

    /** As a screen of the navigator of the host in front. */
    fun showInRouter(type: ConnectionErrorType, onClosedCallback: () -> Unit)
}
