package org.nordatra.app.stories.data

import android.content.Context
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.nordatra.app.newarch.service.todo.TodoRemoteGateway
import org.nordatra.app.stories.domain.StorySegments
import org.nordatra.auth.UserManager

/**
 * The stories the backend publishes for the parent (story.getUserStories, in the app's language),
 * and when the parent first saw each story group (kept on the device).
 */
class StoriesRepository(
    private val remoteGateway: TodoRemoteGateway,
    private val userManager: UserManager,
    context: Context
) {
    private val seen = context.getSharedPreferences("stories_seen", Context.MODE_PRIVATE)

    /** The story groups the parent first saw more than a week ago. */
    val seenLongTimeAgoStoryGroupIds: Set<String>
        get() {
            val before = System.currentTimeMillis() - SEEN_LONG_AGO
            return seen.all.filterValues { it is Long && it < before }.keys
        }

    fun markAsSeen(groupId: String) {
        if (!seen.contains(groupId)) seen.edit().putLong(groupId, System.currentTimeMillis()).apply()
    }

    /**
     * The published stories as the stories service's segments: each story's id a segment, its
     * title the property of that id. The stories are the parent's, the same over each child.
     */
    fun loadStorySegments(childId: String): StorySegments {
        val stories = remoteGateway
            .getUserStories(userManager.user?.token.orEmpty(), Locale.getDefault().language)
            .blockingGet()
        return StorySegments(
            properties = stories.associate { it.storyId to it.previewTitle },
            segments = stories.map { it.storyId }.toSet()
        )
    }

    private companion object {
        // The week is a guess.
        val SEEN_LONG_AGO = TimeUnit.DAYS.toMillis(7)
    }
}
