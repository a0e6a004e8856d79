package unnamed

import android.content.Context

/**
 * Remembers that the app asked for the camera permission (the photo screens record it before the
 * system dialog opens), so a later refusal can be told from one never asked.
 */
class PermissionHelper(context: Context) {

    private val prefs = context.getSharedPreferences("permission_helper", Context.MODE_PRIVATE)

    fun onPermissionRequested() {
        prefs.edit().putBoolean(KEY_REQUESTED, true).apply()
    }

    fun reset() {
        prefs.edit().remove(KEY_REQUESTED).apply()
    }

    private companion object {
        const val KEY_REQUESTED = "camera_permission_requested"
    }
}
