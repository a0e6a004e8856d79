package unnamed

import androidx.activity.result.ActivityResultLauncher

/**
 * Asks for the notification permission through the screen's launcher: [onRequested] when the request went out,
 * [onSkipped] when there was nothing to ask (granted, or before Android 13).
 */
class PermissionViewModel {
    fun requestPermission(launcher: ActivityResultLauncher<String>, onRequested: () -> Unit, onSkipped: () -> Unit) =
        NotificationPermissionRequester.request(false, launcher, onRequested, onSkipped)
}
