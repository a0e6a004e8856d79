/*
 * Defines the cancellation screen's contract: it exposes the loading flag, reasons, error state
 * and option list as flows, and takes actions for confirming, submitting, going back, retrying and
 * closing, along with both view-holder listener callbacks.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import org.nordatra.support.cancellation.internal.view.CancellationState

internal interface CancellationView :
    CancellationDisclaimerViewHolder.Listener,
    CancellationSubmitViewHolder.Listener {

    fun isLoading(): Flow<Boolean>
    fun getCancellationReasons(): Flow<CancellationUiState>
    fun getErrorMessage(): Flow<CancellationState>
    fun getOptions(): Flow<List<CancellationItem2>>

    fun showConfirmation()
    fun submit()
    fun goBack()
    fun retry()
    fun dismiss()
    fun onCloseClicked()
}
