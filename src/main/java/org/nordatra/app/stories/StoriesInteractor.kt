package org.nordatra.app.stories

import io.reactivex.Observable
import org.nordatra.app.stories.domain.Story
import org.nordatra.app.stories.domain.StorySegments

/**
 * The parent's stories: whether they are on, the segments the stories service shows them for, and
 * which story groups the parent has seen.
 */
interface StoriesInteractor {
    val isAvailable: Boolean

    /** The story groups the stories view loaded. */
    fun onStoriesLoaded(stories: List<Story>)

    suspend fun setStoryGroupSeen(groupId: String)

    suspend fun loadStoriesSegments(childId: String)

    fun observeVisibility(): Observable<Boolean>

    fun observe(): Observable<StorySegments>
}
