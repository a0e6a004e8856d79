package unnamed

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * Whether the events list shows blog posts in the new posts' form (with counters): the "new" group of
 * the posts' experiment (GMD_12586, the name the new post's analytics carry; the experiment's id is a
 * guess), given by the experiments list or the experiments deeplink; any other group shows the first form.
 */
object FeedPostsExperiment : KoinComponent {
    const val EXPERIMENT_ID = "android_experiment_GMD_12586_feed_posts"

    fun isEnabled(): Boolean = get<ExperimentOffersProvider>().getGroup(EXPERIMENT_ID) == "new"
}
