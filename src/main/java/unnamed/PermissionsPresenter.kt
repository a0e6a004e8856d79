/*
 * checkPermissions records which of the microphone and camera permissions are missing, then asks
 * the view to request both. onPermissionsResult uses those flags, so it must follow a
 * checkPermissions call. Only permissions that were missing beforehand are tracked in analytics.
 */
package unnamed

import android.Manifest
import org.nordatra.analytics.domain.model.AnalyticsEvent

class PermissionsPresenter(
    private val preferences: AppPreferences,
    dependency: Dependency
) : BasePresenter<PermissionRequester>(dependency) {

    private var microphoneDenied = false
    private var cameraDenied = false

    private fun buildPermissionParams(allow: Boolean): Map<String, String> {
        return mapOf("permission" to if (allow) "allow" else "deny")
    }

    fun checkPermissions() {
        // The flags are cleared on each round, so a permission missing in an earlier round is not
        // tracked again once it has been granted.
        microphoneDenied = false
        cameraDenied = false

        val hasRecordAudioPermission = PermissionsChecker.isGranted(context, Manifest.permission.RECORD_AUDIO)
        val hasCameraPermission = PermissionsChecker.isGranted(context, Manifest.permission.CAMERA)

        if (!hasRecordAudioPermission) {
            microphoneDenied = true
        }
        if (!hasCameraPermission) {
            cameraDenied = true
        }

        view?.requestPermissions(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA))
    }

    fun onPermissionsResult(status: Map<String, PermissionStatus>) {
        // The request is marked as made before any result is checked, whatever the outcome.
        preferences.markPermissionsRequested()
        // all() is true for an empty map, so an empty result counts as every permission granted.
        val hasAllPermission = status.all { it.value == PermissionStatus.GRANTED }
        val permanentlyDenied = status.isNotEmpty() && status.any { it.value == PermissionStatus.PERMANENTLY_DENIED }

        if (microphoneDenied) {
            // A permission absent from the result compares as null, so allow is false and the
            // event reports "deny".
            val allow = status[Manifest.permission.RECORD_AUDIO] == PermissionStatus.GRANTED
            tracker.track(AnalyticsEvent.Map("permission_for_microphone", buildPermissionParams(allow)))
        }
        if (cameraDenied) {
            val allow = status[Manifest.permission.CAMERA] == PermissionStatus.GRANTED
            tracker.track(AnalyticsEvent.Map("permission_for_video_camera", buildPermissionParams(allow)))
        }

        // Any status other than GRANTED, including a permanent denial, closes the view.
        if (hasAllPermission) {
            view?.onAllPermissionsGranted()
        } else {
            view?.close()
        }
    }
}
