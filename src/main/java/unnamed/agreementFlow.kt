package unnamed

import android.content.Context
import org.nordatra.app.App

/**
 * The agreement the parent accepts, kept in the app's preferences. Until it is accepted the
 * features behind it stay off: the connect-child reminder is not shown and the app menu item is
 * hidden.
 */
object agreementFlow {

    private const val PREFS_NAME = "agreement"
    private const val KEY_ACCEPTED = "accepted"

    val isEnabled: Boolean
        get() = isAccepted()

    fun isAccepted(): Boolean =
        App.CONTEXT.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ACCEPTED, false)
}
