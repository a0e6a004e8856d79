package unnamed

import org.nordatra.app.experiments.NewRoutesScreenExperiment

/**
 * The feed's switches as RoutesModule reads them. The routes history is the child's feed for a parent in the new
 * routes screen experiment (its timeline, screen 89, shows the feed); else it is the older routes history, and the
 * feed's content cards go with the feed.
 */
class FeedFeatureFlags(private val newRoutesScreenExperiment: NewRoutesScreenExperiment) {
    // The new routes screen experiment is a guess.
    fun isFeedEnabled(): Boolean = newRoutesScreenExperiment.isShowNewRouteScreen

    fun isExtendedFeedEnabled(): Boolean = isFeedEnabled()
}
