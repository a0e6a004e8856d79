/*
 * Bundles small helpers in a Koin-aware singleton whose lazily injected Context backs the
 * cache-directory fallback and the status bar lookup, while other members use the App.CONTEXT
 * passed in or a caller's Context. The members are mostly independent. The exception is the
 * confirm dialog, whose confirm button closes the dialog and then calls openAppSettings with the
 * same Context, so the user lands on this app's system details page.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.google.android.gms.common.GoogleApiAvailability
import java.io.File
import kotlin.jvm.JvmStatic
import org.nordatra.app.App
import org.nordatra.strings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AppUtils : KoinComponent {

    /**
     * Koin resolves this on first read, so Koin must already provide a Context before
     * externalCacheDir or statusBarHeight is used.
     */
    private val context by inject<Context>()

    @JvmStatic
    fun indexOf(array: Array<Any?>?, value: Any?): Int {
        // A null array is reported as -1, the same as "not found".
        if (array == null) return -1
        val length = array.size
        // The lookup is split so that a null value matches the first null slot, while other values
        // are compared with equals; indexOf(arrayOf("a", null), null) returns 1.
        if (value == null) {
            for (i in 0 until length) {
                if (array[i] == null) {
                    return i
                }
            }
        } else {
            for (i in 0 until length) {
                if (value == array[i]) {
                    return i
                }
            }
        }
        return -1
    }

    fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) return ""
        val str = StringBuilder()
        for (key in bundle.keySet()) {
            val obj = bundle[key]
            str.append(key).append('=')
            // A nested Bundle is rendered recursively in parentheses, so {a=1, b={c=2}} becomes
            // a=1,b=(c=2); key order follows keySet.
            if (obj is Bundle) {
                str.append('(').append(bundleToString(obj)).append(')')
            } else str.append(obj)
            str.append(',')
        }
        // This drops the trailing comma; an empty bundle never appends, so it yields an empty
        // result.
        if (str.isNotEmpty()) str.deleteCharAt(str.length - 1)
        return str.toString()
    }

    val externalCacheDir: File
        get() {
            // This takes the first external cache dir that exists and is writable; null entries
            // fail the safe-call check and are skipped.
            var dir = ColorResolver.getExternalCacheDirs(App.CONTEXT)
                .firstOrNull { it?.canWrite() == true }

            if (dir == null)
                dir = context.cacheDir

            // The result of mkdirs is ignored, so the returned dir may still not exist if creation
            // fails.
            dir.mkdirs()
            return dir
        }

    val statusBarHeight: Int
        get() {
            var result = 0
            // The platform dimen is looked up by name; an id of 0 means it was not found, and the
            // height then stays 0.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    fun isGooglePlayAvailable(): Boolean {
        // 0 means the services are available
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.CONTEXT) == 0
    }

    fun isRtl(context: Context): Boolean {
        return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    fun stripPriceDecimals(defaultPrice: String?): String? {
        if (defaultPrice == null) return null
        // A trailing ".00", ".0", ",00" or ",0" is removed when the text ends there or a non-digit
        // follows: "9.00 USD" becomes "9 USD", while "9.50" and "1.05" stay unchanged.
        return "([.,]00|[.,]0)($|\\D+)".toRegex().replace(defaultPrice, "$2")
    }

    fun showConfirmDialog(context: Context, message: String?) {
        val confirmDialog = ContactDialog(context)
        confirmDialog.setCancelButtonText(R.string.dialog_cancel)
        confirmDialog.setConfirmButtonText(R.string.warnings_10)
        confirmDialog.setMessage(message)
        confirmDialog.setTitle(org.nordatra.appconfig.common.R.string.parent_app_title)
        confirmDialog.applyTitleStyle()
        confirmDialog.setConfirmButtonBackground(org.nordatra.app.R.drawable.bg_dialog_confirm_green)
        // Both buttons dismiss the dialog; only confirm then opens the settings screen.
        confirmDialog.setDialogListener(object : ContactDialog.DialogListener {
            override fun onCancel(dialog: ContactDialog) {
                confirmDialog.dismiss()
            }

            override fun onConfirm(dialog: ContactDialog) {
                confirmDialog.dismiss()
                openAppSettings(context)
            }
        })
        confirmDialog.show()
    }
}
