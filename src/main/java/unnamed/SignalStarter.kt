package unnamed

/**
 * Opens the loud signal screen for the selected child (SignalRouterImpl implements it). [referrer]
 * is where it is opened from; [isFromPush] reports an open from the signal's push instead.
 */
interface SignalStarter {
    fun openSignal(referrer: String?, isFromPush: Boolean)
}
