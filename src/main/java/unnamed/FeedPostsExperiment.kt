package unnamed

/**
 * Whether the events list shows blog posts in the new posts' form (with counters). No experiment of
 * the app's list names it, so the first form shows.
 */
object FeedPostsExperiment {
    fun isEnabled(): Boolean = false
}
