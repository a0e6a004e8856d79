/*
 * Handles paywall close events by asking PaywallScreen to show a close result, with state kept in
 * SavedStateHandle under the same key InnerCloseDelegate uses. Purchase results and closeWith
 * calls store a result first. A CloseReasonEvent then merges that stored result with its reason
 * and builds the prices and the optional close context only when needed. It passes all of them to
 * the screen.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle

internal class PaywallCloseDelegate(
  onSystemClick: (() -> Unit)?,
  pricesContext: () -> PricesContext,
  createCloseContext: (() -> CloseContext)?,
  handler: PaywallScreen,
  paywallContext: PaywallContext,
  closeAction: (() -> Unit)?,
  private val actions: ViewActionEmitter,
  private val savedState: SavedStateHandle
) : CloseDelegate {

  override val eventListener: (PaywallEvent2) -> Unit = { event ->
    if (event is PaywallEvent2.OnSystemBackClick) {
      if (onSystemClick != null) onSystemClick()
      else closeWith(DismissSource.SYSTEM)
    } else if (event is PaywallEvent2.CloseReasonEvent) {
      // The inProgress flag is saved before the result is shown, so later close events are
      // ignored; this class never resets it to false.
      if (!loadState().inProgress) {
        saveState(loadState().copy(inProgress = true))
        val mo = pricesContext()
        val savedResult = loadState().result
        val updatedResult = applyCloseReason(savedResult, event.closeReason)
        // Without a context factory, null is passed to showResult.
        val ph = createCloseContext?.invoke()
        handler.showResult(paywallContext, updatedResult, mo, ph, closeAction)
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
