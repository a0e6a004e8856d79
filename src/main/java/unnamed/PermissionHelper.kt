package unnamed

import android.content.SharedPreferences
import androidx.core.content.edit

/** Notes that the app asked for the camera permission (the photo editors ask before the system dialog). */
class PermissionHelper(private val preferences: SharedPreferences) {

    fun onPermissionRequested() {
        preferences.edit { putBoolean(KEY_CAMERA_REQUESTED, true) }
    }

    private companion object {
        const val KEY_CAMERA_REQUESTED = "camera_permission_requested"
    }
}
