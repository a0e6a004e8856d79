package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * Tells whether the device has Google's or Huawei's mobile services installed.
 */
class ServicesProvider(private val context: Context) {
    fun isGoogleAvailable(): Boolean = isInstalled("com.google.android.gms")

    fun isHuaweiAvailable(): Boolean = isInstalled("com.huawei.hwid")

    private fun isInstalled(packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
