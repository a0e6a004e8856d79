package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Whether the onboarding still asks for the notification permission (its "child left home" step): on Android 13
 * and later, while it is not granted. Once granted, the step drops out of the pages.
 */
class OnboardingRequester(private val context: Context) {
    fun hasChildLeftHomeStep(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
}
