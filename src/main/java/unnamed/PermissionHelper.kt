package unnamed

import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment

/**
 * Notes that the app asked for the camera permission (the photo editors ask before the system dialog); its
 * companion is a runtime permission that a screen asks of the parent, and what became of the ask.
 */
class PermissionHelper(private val preferences: SharedPreferences) {

    fun onPermissionRequested() {
        preferences.edit { putBoolean(KEY_CAMERA_REQUESTED, true) }
    }

    companion object {
        private const val KEY_CAMERA_REQUESTED = "camera_permission_requested"
        private const val REQUEST_CODE = 125

        /**
         * [permission] for [fragment]: Primary when granted; Tertiary when asked before and refused for good (the
         * system shows no prompt any more); else it is asked now (and remembered in [preferences]) and the answer is
         * Secondary.
         */
        fun checkPermission(fragment: Fragment, preferences: AppPreferences, permission: String): UiState2 = when {
            ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED ->
                UiState2.Primary
            preferences.isPermissionAsked(permission) && !fragment.shouldShowRequestPermissionRationale(permission) ->
                UiState2.Tertiary
            else -> {
                preferences.setPermissionAsked(permission)
                fragment.requestPermissions(arrayOf(permission), REQUEST_CODE)
                UiState2.Secondary
            }
        }

        /** The answer to an ask: Inactive when every permission asked was granted, else Active. */
        fun resultOf(grantResults: IntArray): ChoiceState =
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) ChoiceState.Inactive
            else ChoiceState.Active
    }
}
