package org.nordatra.app.stories

/**
 * Opens the stories: one story group by its id, or the stories list. The stories deeplink
 * navigator calls it once the child's screen is the current one.
 */
interface StoriesStarter {
    fun openStory(storyGroupId: String)

    fun openStories()
}
