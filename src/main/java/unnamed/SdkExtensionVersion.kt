/*
 * Returns the SDK extension version on Android R and later, and 0 on older releases.
 */
package unnamed

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.R
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

internal object SdkExtensionVersion {

	fun getSdkExtensionVersion() = if (SDK_INT >= R)
        ExtensionVersionProvider.getExtensionVersion()
    else 0

    // SdkExtensions is only available from Android R on.
    @RequiresApi(Build.VERSION_CODES.R)
    private object ExtensionVersionProvider {
        /**
         * Only reached through the SDK_INT check, so SdkExtensions is never called below R.
         */
        fun getExtensionVersion() = SdkExtensions.getExtensionVersion(1000000)
    }
}
