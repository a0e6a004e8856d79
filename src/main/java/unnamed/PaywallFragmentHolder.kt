package unnamed

/** The feed's paywall card, told by ParallaxVisibilityTracker whether it is out of sight (dismissed) or in sight again (retry). */
interface PaywallFragmentHolder {
    fun onDismissed()

    fun onRetry()
}
