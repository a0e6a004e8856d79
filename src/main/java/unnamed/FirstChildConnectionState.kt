package unnamed

import android.content.SharedPreferences
import org.nordatra.family.parent.ChildrenInteractor

/**
 * The first child's connection as the launcher reads it, from the children list and the "CHILD_PAIRING_RUN" flag
 * that starting the first phone pairing sets in the app's "settings" preferences.
 */
class FirstChildConnectionState(
    private val childrenInteractor: ChildrenInteractor,
    private val prefs: SharedPreferences,
) : ConnectChildInteractor {

    override fun isChildConnected(): Boolean = childrenInteractor.hasAnyConnected()

    /** The only child listed is the one whose pairing was started and has not finished. */
    override fun isConnectionPending(): Boolean =
        childrenInteractor.getChildren().size == 1 && prefs.getBoolean(CHILD_PAIRING_RUN, false)

    override fun onChildConnected() {
        prefs.edit().putBoolean(CHILD_PAIRING_RUN, false).commit()
    }

    private companion object {
        const val CHILD_PAIRING_RUN = "CHILD_PAIRING_RUN"
    }
}
