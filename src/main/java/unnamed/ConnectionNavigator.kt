/*
 * Drives the connection flow's screens inside one activity container: showIn stores the activity
 * and container id and adds the root fragment. Later calls add the link and QR fragments, show
 * errors, or hand off to the activity when it implements ConnectionHost. The activity is held only
 * weakly, so each method does nothing and returns null once the activity is gone or before showIn
 * has stored it. Each screen is added on the back stack under its own tag, so going back returns
 * to the previous screen.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import org.nordatra.base.R
import org.nordatra.support.api.SupportStarter
import org.nordatra.support.connection.presentation.link.ConnectionLinkFragment
import org.nordatra.support.connection.presentation.qr.ConnectionQrFragment
import org.nordatra.support.connection.presentation.root.ConnectionRootFragment

class ConnectionNavigator(
    private val connectionExternalRouter: ShareDialogLauncher,
    private val supportStarter: SupportStarter,
    private val errorStarter: ErrorScreenNavigator,
) : ContainerPresenter {

    private var activityRef: WeakReference<FragmentActivity>? = null
    /**
     * Stays -1 until showIn stores the id that every later fragment and error transaction uses.
     */
    private var containerId: Int = -1

    override fun showIn(activity: FragmentActivity, containerId: Int) {
        activityRef = WeakReference(activity).also {
            this.containerId = containerId
            it.get()?.also { fragmentActivity ->
                fragmentActivity.supportFragmentManager?.also { fragmentManager ->
                    if (fragmentManager.isStateSaved) return@also
                    // Reached only when the manager has not saved its state, because committing
                    // after that throws; the activity and container id are stored either way.
                    fragmentManager.beginTransaction().apply {
                        setCustomAnimations(
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.enter_from_left,
                            R.anim.exit_to_right
                        )
                        addToBackStack("ConnectionRootFragment")
                        add(
                            this@ConnectionNavigator.containerId,
                            ConnectionRootFragment(),
                            "ConnectionRootFragment"
                        )
                    }.commit()
                }
            }
        }
    }

    fun popToRoot(): Unit? =
        activityRef?.get()
            ?.supportFragmentManager
            ?.popBackStack()

    /**
     * Returns the activity even when it is not a ConnectionHost, after popping the top back-stack
     * entry.
     */
    fun dismissAndGetActivity(): FragmentActivity? =
        activityRef
            ?.get()
            ?.let { activity ->
                activity.also {
                    popToRoot()
                    (activity as? ConnectionHost)?.closeConnection()
                }
            }

    fun showRelation(relationId: String): Unit? =
        activityRef?.get()?.let {
            // An activity that is not a ConnectionHost yields null instead of opening the
            // relation.
            if (it !is ConnectionHost) return@let null
            it.openRelation(relationId)
        }

    fun showProblem(
        type: ConnectionErrorType,
        callback: () -> Unit
    ): FragmentActivity? {
        val activity = activityRef?.get()
        if (activity != null) {
            errorStarter.show(activity, containerId, type, callback)
        }
        return activity
    }

    fun showLinkScreen(
        shareText: String,
        connectionCode: String
    ) {
        val activity = activityRef?.get()
        if (activity != null) {
            // The share dialog is launched before the link fragment is added, both on the same
            // activity.
            connectionExternalRouter.showShareDialog(activity, shareText)
            activity.supportFragmentManager.beginTransaction().apply {
                addToBackStack("ConnectionLinkFragment")
                add(
                    containerId,
                    ConnectionLinkFragment.newInstance(connectionCode),
                    "ConnectionLinkFragment"
                )
            }.commit()
        }
    }

    fun showQrScreen(connectionCode: String): Unit? =
        activityRef?.get()?.let {
            it.supportFragmentManager?.let { fragmentManager ->
                fragmentManager.beginTransaction().apply {
                    addToBackStack("ConnectionQrFragment")
                    add(
                        containerId,
                        ConnectionQrFragment.newInstance(connectionCode),
                        "ConnectionQrFragment"
                    )
                }.commit()
                // Makes a successful commit return Unit, so callers can tell it apart from the
                // null returned when no activity or fragment manager is available.
                Unit
            }
        }

    fun logFirstSessionEnterCode() {
        supportStarter.openChat("first_session_enter_code")
    }
}
