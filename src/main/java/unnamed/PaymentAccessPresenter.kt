/*
 * Contract for payment access: dismissing it, requesting access with an optional Boolean result
 * callback, and showing a function screen.
 */
package unnamed

import android.content.Context

interface PaymentAccessPresenter {

    fun dismiss(from: String)

    fun requestAccess(
        from: String,
        context: Context?,
        fromAfterSuccessCase: Boolean,
        callback: Function1<Boolean, Unit>?
    )

    fun showFunction(from: String, isFromProtectionLevel: Boolean = false, isJustBought: Boolean =false,)

}
