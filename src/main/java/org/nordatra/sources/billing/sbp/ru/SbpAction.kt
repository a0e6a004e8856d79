/*
 * Results the fragment reports back to the view model after each external checkout activity
 * returns.
 */
package org.nordatra.sources.billing.sbp.ru

sealed interface SbpAction {
    class TokenizationOutcome(
        val isResultOk: Boolean,
        val isResultCanceled: Boolean,
        val paymentToken: String?,
    ) : SbpAction

    class ConfirmationResult(
        val isResultOk: Boolean,
    ) : SbpAction
}
