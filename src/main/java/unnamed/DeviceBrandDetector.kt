/*
 * Identifies the device maker from Build.MANUFACTURER and reads vendor UI versions from Android
 * system properties through reflection. Each public value is computed once, on first access, and
 * then cached. Reading the EMUI version triggers brand detection first, because only Huawei
 * devices are checked. All property reads go through readSystemProperty, which turns blank values
 * and failed lookups into null.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import java.lang.reflect.Method
import org.nordatra.strings.R

class DeviceBrandDetector(private val context: Context) {
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first reads still run the
     * detection only once.
     */
    private val brandLazy = lazy {
        detectBrand()
    }

    private val emuiVersionLazy = lazy {
        readEmuiVersion()
    }

    private val hasEmuiVersionLazy = lazy {
        emuiVersion != null
    }

    private val isMiuiLazy = lazy {
        hasMiuiVersion()
    }

    val brand: DeviceBrand2 by brandLazy

    val emuiVersion: Int? by emuiVersionLazy

    private fun readEmuiVersion(): Int? {
        // Any brand other than Huawei yields null without touching system properties.
        if (brand != DeviceBrand2.Huawei) return null

        return try {
            val property = readSystemProperty("ro.build.version.emui")
            if (property?.startsWith("EmotionUI_") == true) {
                // Example: "EmotionUI_9.1.0" has its first dot at index 11, so substring(10, 11)
                // gives "9" and the result is 9. A value with no dot makes indexOf return -1, and
                // a non-numeric part fails toInt; both throw and are caught as null.
                val end = property.indexOf(".", 0)
                val emuiVersionString = property.substring("EmotionUI_".length, end)
                emuiVersionString.toInt()
            } else {
                null
            }
        } catch (ignore: Throwable) {
            null
        }
    }

    val isMiui by isMiuiLazy

    private fun hasMiuiVersion(): Boolean {
        return readSystemProperty("ro.miui.ui.version.name") != null
    }

    private fun detectBrand(): DeviceBrand2 {
        // Xiaomi, Huawei and Samsung also match a localized resource name, while Honor is compared
        // only with the literal "honor"; any unmatched maker becomes Other.
        return when {
            isXiaomi(context) -> DeviceBrand2.Xiaomi
            isHuawei(context) -> DeviceBrand2.Huawei
            isSamsung(context) -> DeviceBrand2.Samsung
            isHonor() -> DeviceBrand2.Honor
            else -> DeviceBrand2.Other
        }
    }

    @SuppressLint("PrivateApi")
    private fun readSystemProperty(key: String): String? {
        try {
            val sysProps = Class.forName("android.os.SystemProperties")
            val getMethod: Method = sysProps.getMethod("get", String::class.java, String::class.java)
            val defaultValue = ""
            // SystemProperties.get is static, so invoke ignores the receiver. An unset key returns
            // the empty default, which the next line maps to null.
            val value = getMethod.invoke(sysProps, key, defaultValue) as String
            // Because blank counts as absent, isMiui is true only when the MIUI property has a
            // non-blank value.
            return value.takeUnless { it.isBlank() }
        } catch (e: Exception) {
            // A reflection failure is reported as non-fatal, and the method falls through to
            // return null.
            CrashReporter.recordNonFatal(e)
        }
        return null
    }

    private fun isHonor(): Boolean {
        return Build.MANUFACTURER.equals("honor", ignoreCase = true)
    }

    private fun isHuawei(context: Context): Boolean {
        return Build.MANUFACTURER.equals(context.getString(R.string.device_huawei), ignoreCase = true) ||
                Build.MANUFACTURER.equals("huawei", ignoreCase = true)
    }

    private fun isSamsung(context: Context): Boolean {
        return Build.MANUFACTURER.equals(context.getString(R.string.device_samsung), ignoreCase = true) ||
                Build.MANUFACTURER.equals("samsung", ignoreCase = true)
    }

    private fun isXiaomi(context: Context): Boolean {
        return Build.MANUFACTURER.equals(context.getString(R.string.device_xiaomi), ignoreCase = true) ||
                Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)
    }

}
