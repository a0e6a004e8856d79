/*
 * Turns integer result codes into error toasts and sends each result to a success or error
 * callback. Codes without their own message fall back to the common error string.
 */
package unnamed

import org.nordatra.base.mvp.MasterActivity
import org.nordatra.strings.R

fun MasterActivity.showErrorToast(resultCode: Int) {
    val error = when (resultCode) {
        -121324 -> R.string.app_error_network
        -121323 -> R.string.app_error_server
        -10 -> R.string.wsettings_58
        else -> R.string.app_error_common
    }
    styleToast(error, 0).show()
}

fun MasterActivity.handleResult(
    resultCode: Int,
    onSuccess: (Int) -> Unit,
    onError: (Int) -> Unit
) {
    when (resultCode) {
        // Only 0 and -11 count as success. Any other code, for example 5, shows the common error
        // toast before onError runs.
        0, -11 -> { onSuccess(resultCode) }
        else -> {
            showErrorToast(resultCode)
            onError(resultCode)
        }
    }
}
