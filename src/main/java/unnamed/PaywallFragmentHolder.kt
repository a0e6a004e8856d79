package unnamed

/**
 * The feed's paywall card, told by ParallaxVisibilityTracker whether it is out of sight (dismissed) or in sight again
 * (retry): the FragmentHolder that PaywallsStarter.start makes for the feed's banner (PaywallViewHolder).
 */
typealias PaywallFragmentHolder = FragmentHolder
