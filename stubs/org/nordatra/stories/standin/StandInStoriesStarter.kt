// Stand-in for the stories SDK (Storyly, which no registry serves): no stories view exists to open a
// story group in, so a stories deeplink's request is logged and goes no further.
package org.nordatra.stories.standin

import org.nordatra.app.stories.StoriesStarter
import timber.log.Timber

class StandInStoriesStarter : StoriesStarter {
    override fun openStory(storyGroupId: String) {
        Timber.i("Stories are not available: story group %s not opened", storyGroupId)
    }

    override fun openStories() {
        Timber.i("Stories are not available: the stories list not opened")
    }
}
