/*
 * Callback interface for a toggle's display and user events; every callback except onDismiss is
 * told whether the toggle is disabled, and some also get flags about the event's source.
 */
package unnamed

interface ToggleListener {

  fun onOpen(isDisabled: Boolean)

  fun onClose(isDisabled: Boolean)

  fun onShow(isDisabled: Boolean)

  fun onHide(isDisabled: Boolean)

  fun onPurchase(isJustBought: Boolean, isDisabled: Boolean)

  fun onAppUsage(isFromLatestApp: Boolean, isDisabled: Boolean, isFromTimeInApps: Boolean)

  fun onDismiss()

  fun onSelect(isDisabled: Boolean)

  fun onRefresh(isDisabled: Boolean)
}
