/*
 * Shows and closes an error screen, either as a tagged fragment added to an activity container or
 * through the holder's navigator. Both show methods store the close callback, and show also keeps
 * a weak reference to the activity. Close later uses that reference to choose between removing the
 * tagged fragments and popping the navigator back stack.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.errorsscreen.presentation.fragment.ErrorFragment

class ErrorScreenRouter(private val navigatorHolder: NavigatorHolder) : ErrorScreenNavigator {

    /**
     * Held weakly so the router does not keep the activity alive; once the activity is collected,
     * close falls back to the navigator.
     */
    private var activity: WeakReference<FragmentActivity>? = null
    private var containerId: Int = -1
    private var onClosed : () -> Unit = {}

    override fun show(
        activity: FragmentActivity,
        containerId: Int,
        type: ConnectionErrorType,
        onClosedCallback: () -> Unit
    ) {
        val fragmentActivity = WeakReference(activity)
        this.activity = fragmentActivity
        this.containerId = containerId
        this.onClosed = onClosedCallback

        fragmentActivity.get()?.supportFragmentManager?.also { fragmentManager ->
            if (fragmentManager.isStateSaved) return
            fragmentManager.beginTransaction()
                .add(
                    this.containerId,
                    ErrorFragment.newInstance(type),
                    TAG_CONNECTION_FRAGMENT
                )
                .commit()
        }
    }

    override fun showInRouter(type: ConnectionErrorType, onClosedCallback: () -> Unit) {
        this.onClosed = onClosedCallback
        navigatorHolder.navigator?.showScreen(ErrorFragment.newInstance(type))
    }

    fun close() {
        val fragmentActivity = activity?.get()
        if (fragmentActivity == null) {
            val navigator = navigatorHolder.navigator
            navigator?.popBackStack()
        } else {
            fragmentActivity.supportFragmentManager.fragments.forEach { fragment ->
                if (fragment.tag == TAG_CONNECTION_FRAGMENT) {
                    fragmentActivity.supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
        }
        onClosed()
    }

    companion object {
        private const val TAG_CONNECTION_FRAGMENT = "ConnectionQrFragment"
    }
}
