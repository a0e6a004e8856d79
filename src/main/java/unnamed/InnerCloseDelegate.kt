/*
 * Passes paywall close events on to a PaywallContainer and keeps the close result in
 * SavedStateHandle. closeWith and onPurchaseResult store a result, then emit Outcome.Success. A
 * later CloseReasonEvent reads that stored result and merges it with the event's reason before it
 * goes to the container.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle

internal class InnerCloseDelegate(
  onSystemClick: (() -> Unit)?,
  closeAction: (() -> Unit)?,
  private val container: PaywallContainer,
  private val actions: ViewActionEmitter,
  private val savedState: SavedStateHandle
) : CloseDelegate {

  override val eventListener: (PaywallEvent2) -> Unit = { event ->
    if (event is PaywallEvent2.OnSystemBackClick) {
      // A back handler supplied by the caller replaces the default, which records a SYSTEM
      // dismissal.
      if (onSystemClick != null) onSystemClick()
      else closeWith(DismissSource.SYSTEM)
    } else if (event is PaywallEvent2.CloseReasonEvent) {
      val action = closeAction
      if (action != null) {
        action()
      } else {
        // A stored purchase result beats the close reason, as decided by applyCloseReason.
        val savedResult = loadState().result
        val updatedResult = applyCloseReason(savedResult, event.closeReason)
        container.onResult(updatedResult)
      }
    }
  }

  private fun loadState(): SavedCloseState =
    savedState.getStateFlow("SAVED_INNER_STATE_CLOSE_DELEGATE", SavedCloseState())
      .value

  private fun saveState(state: SavedCloseState) {
    savedState.set("SAVED_INNER_STATE_CLOSE_DELEGATE", state)
  }

  override fun onPurchaseResult(isPremium: Boolean) {
    val result = CloseResult.PurchaseResult(isPremium = isPremium)
    saveState(loadState().copy(result = result))
    actions.emit(Outcome.Success)
  }

  override fun closeWith(reason: DismissSource) {
    val result = CloseResult.ReasonResult(reason)
    saveState(loadState().copy(result = result))
    actions.emit(Outcome.Success)
  }
}
