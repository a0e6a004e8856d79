package org.nordatra.app.newarch.service.events

import unnamed.FeedPostsExperiment

/**
 * Whether blog posts show in the new posts' form: the same choice the view model makes its items by
 * ([FeedPostsExperiment]), so each item gets the holder made for it.
 */
object EventNewsAB {
    fun isNewEventPost(): Boolean = FeedPostsExperiment.isEnabled()
}
