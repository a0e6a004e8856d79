package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import org.nordatra.app.App

/**
 * Asks for the notification permission (Android 13 and later) through the caller's launcher: when it
 * is not granted yet, or [force] asks again, the request goes out and [onRequested] runs; otherwise
 * nothing is asked and [onSkipped] runs.
 */
object NotificationPermissionRequester {

    @JvmStatic
    fun request(
        force: Boolean,
        launcher: ActivityResultLauncher<String>,
        onRequested: () -> Unit,
        onSkipped: () -> Unit,
    ) {
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(App.CONTEXT, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (force || !granted)) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            onRequested()
        } else {
            onSkipped()
        }
    }
}
