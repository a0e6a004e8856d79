/*
 * Builds property delegates that create a close delegate bound to this SavedStateHandle, and
 * defines how a stored result combines with a close reason.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadOnlyProperty

internal fun SavedStateHandle.createPaywallCloseHandler(
  paywallContext: PaywallContext,
  handler: PaywallScreen,
  actions: ViewActionEmitter,
  pricesContext: () -> PricesContext,
  createCloseContext: (() -> CloseContext)? = null,
  onSystemClick: (() -> Unit)? = null,
  closeAction: (() -> Unit)? = null
): ReadOnlyProperty<BaseViewModel, CloseDelegate> {
  // The lambda runs on every property read, so each access builds a new PaywallCloseDelegate; the
  // delegates share state only through the SavedStateHandle.
  return ReadOnlyProperty { _, _ ->
    PaywallCloseDelegate(
      onSystemClick = onSystemClick,
      pricesContext = pricesContext,
      createCloseContext = createCloseContext,
      handler = handler,
      paywallContext = paywallContext,
      closeAction = closeAction,
      actions = actions,
      savedState = this
    )
  }
}

internal fun SavedStateHandle.createCloseHandler(
  container: PaywallContainer,
  actions: ViewActionEmitter,
  onSystemClick: (() -> Unit)? = null,
  closeAction: (() -> Unit)? = null
): ReadOnlyProperty<BaseViewModel, CloseDelegate> {
  return ReadOnlyProperty { _, _ ->
    InnerCloseDelegate(
      onSystemClick = onSystemClick,
      closeAction = closeAction,
      container = container,
      actions = actions,
      savedState = this
    )
  }
}

/**
 * A stored purchase result always wins. Otherwise Click maps to CONTAINER and Swipe to SWIPE,
 * while Auto keeps any earlier stored reason. Example: a saved ReasonResult(SYSTEM) with Auto
 * stays ReasonResult(SYSTEM), but with Click it becomes ReasonResult(CONTAINER).
 */
internal fun applyCloseReason(savedResult: CloseResult?, closeReason: CloseReason): CloseResult {
  if (savedResult is CloseResult.PurchaseResult) {
    return savedResult
  }

  return when (closeReason) {
    CloseReason.Click -> CloseResult.ReasonResult(DismissSource.CONTAINER)
    CloseReason.Swipe -> CloseResult.ReasonResult(DismissSource.SWIPE)
    CloseReason.Auto -> savedResult ?: CloseResult.ReasonResult(DismissSource.AUTO)
  }
}
