/*
 * Switches the app between blocked and normal states by persisting a flag and swapping which of
 * two launcher activity components is enabled. blockApp and unblockApp write the flag before
 * toggling the components, and isAppBlocked2 only reads the flag back. isSameUser compares the
 * current user's id with one read from a content provider.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri

@Suppress("PrivatePropertyName")
class BlockAppRepository(
    private val context: Context,
    private val userProvider: UserProvider,
    sharedPreferences: SharedPreferences
) {

    /**
     * Stored in sharedPreferences under isGlobalAppBlocked, and reads false until something is
     * written.
     */
    private var isAppBlocked: Boolean by sharedPreferences.booleanPreference(
        "isGlobalAppBlocked",
        false
    )

    /**
     * Enables the _Disabled component before disabling the normal one, so this order never leaves
     * both disabled; enableLauncher does the same in reverse.
     */
    private fun enableBlockedLauncher() {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                "org.nordatra.app",
                "org.nordatra.app.activityes.launcher.LauncherActivity_Disabled"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                "org.nordatra.app",
                "org.nordatra.app.activityes.launcher.LauncherActivity"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    private fun enableLauncher() {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                "org.nordatra.app",
                "org.nordatra.app.activityes.launcher.LauncherActivity"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                "org.nordatra.app",
                "org.nordatra.app.activityes.launcher.LauncherActivity_Disabled"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /**
     * Returns column 0 of the first row, or null for a null cursor, no rows, or an error while
     * reading; such errors are logged, not rethrown.
     */
    private fun getParentUserId(): String? {
        val CONTENT_URI = Uri.parse(
            "content://ru.gdemoideti.parent.UserIdContentProvider"
        )
        val c =
            context.contentResolver.query(CONTENT_URI, null, null, null, null)
        var parentUserId: String? = null
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    parentUserId = c.getString(0)
                }
            } catch (e: Exception) {
                Logger.tag("BlockAppRepository").e(e)
            } finally {
                // Close failures are caught separately so they cannot replace the value already
                // read.
                try {
                    c.close()
                } catch (e: Exception) {
                    Logger.tag("BlockAppRepository").e(e)
                }
            }
        }
        return parentUserId
    }

    @JvmName("setAppBlockedFlag")
    private fun setAppBlocked(blocked: Boolean) {
        this.isAppBlocked = blocked
    }

    fun blockApp() {
        setAppBlocked(true)
        enableBlockedLauncher()
    }

    fun isAppBlocked2() = isAppBlocked

    /**
     * Both ids must be present and equal; a missing one returns false instead of comparing nulls.
     */
    fun isSameUser(): Boolean {
        val uid = userProvider.get()?.id ?: return false
        val parentUid = getParentUserId() ?: return false
        return uid == parentUid
    }

    fun unblockApp() {
        setAppBlocked(false)
        enableLauncher()
    }

}
