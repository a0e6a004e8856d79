package unnamed

import org.nordatra.app.App

/**
 * The on/off switches of a child's settings screen that this phone keeps for each child (e.g. the
 * watch's "SS" and "WR" switches), in the app's settings under the child's id and the switch's key.
 * A switch never set is off.
 */
object ChildSwitchStore {

    private fun key(childId: String, switchKey: String) = "child_switch_${childId}_$switchKey"

    @JvmStatic
    fun isEnabled(childId: String, switchKey: String): Boolean =
        App.SP_SETTINGS.getBoolean(key(childId, switchKey), false)

    @JvmStatic
    fun setEnabled(childId: String, switchKey: String, enabled: Boolean) {
        App.SP_SETTINGS.edit().putBoolean(key(childId, switchKey), enabled).apply()
    }
}
