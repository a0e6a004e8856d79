/*
 * Lets callers open a success screen for given payment parameters and plan tier.
 */
package unnamed

import android.content.Context

interface SuccessScreenRouter {
    fun showSuccessScreen(
        params: SuccessPaymentParams,
        type: PlanTier,
        context: Context? = null,
        onClosed: (() -> Unit)? = null,
    )
}
