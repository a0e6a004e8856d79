package unnamed

/** Whether a parent gets the child's feed now: the feed is on and the parent's session is on. */
class FeedStatusInteractor(
    private val feedFeatureFlags: FeedFeatureFlags,
    private val sessionState: SessionState,
) {
    fun isFeedAvailable(): Boolean = feedFeatureFlags.isFeedEnabled() && sessionState.isActive()
}
