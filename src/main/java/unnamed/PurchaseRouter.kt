package unnamed

import android.content.Context

/**
 * The purchase flow's way in: shows the purchase screen for [parameters] over [activity] (or over
 * the next screen host when none is given) and hands its result to [callback].
 */
interface PurchaseRouter {
    fun route(
        parameters: PurchaseParameters,
        activity: Context? = null,
        callback: ((result: PurchaseResult) -> Unit)? = null,
    )
}
