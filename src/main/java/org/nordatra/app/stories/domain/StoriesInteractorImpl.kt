/*
 * Builds the stream of story segments for one child and tracks whether stories should be visible.
 * Segments from loadStoriesSegments are cached in segments as observe emits them. Each nonempty
 * list passed to onStoriesLoaded becomes prefixed ids of seen groups. Those ids are merged into
 * the cached set and emitted again. A load first sets visibility to false and clears the flag, so
 * only a later list that is not fully seen can turn visibility on.
 */
package org.nordatra.app.stories.domain

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.withContext
import org.nordatra.app.stories.StoriesInteractor
import org.nordatra.app.stories.data.StoriesExperiment
import org.nordatra.app.stories.data.StoriesRepository
import org.nordatra.base.utils.CoroutineDispatchers

internal class StoriesInteractorImpl(
    private val dispatchers: CoroutineDispatchers,
    private val experiment: StoriesExperiment,
    private val storiesRepository: StoriesRepository
) : StoriesInteractor {

    /**
     * Written both by the segment stream and inside createSegmentsSource; volatile makes the
     * latest set visible across threads.
     */
    @Volatile
    private var segments: StorySegments? = null
    private val segmentsSource = PublishSubject.create<StorySegments>()
    /**
     * dropState clears this, and getAndSet lets exactly one emission per reset skip the visibility
     * update.
     */
    private val hasAddedSeenSegments = AtomicBoolean(false)
    private val storiesSource = PublishSubject.create<List<Story>>()
    private val storiesVisibilitySource = BehaviorSubject.create<Boolean>()

    override val isAvailable: Boolean
        get() = experiment.isStoriesActive()

    override fun onStoriesLoaded(stories: List<Story>) {
        storiesSource.onNext(stories)
    }

    override suspend fun setStoryGroupSeen(groupId: String) {
        withContext(dispatchers.io) {
            storiesRepository.markAsSeen(groupId)
        }
    }

    override suspend fun loadStoriesSegments(childId: String) {
        withContext(dispatchers.io) {
            dropState()
            val segments = storiesRepository.loadStorySegments(childId)
            segmentsSource.onNext(segments)
        }
    }

    override fun observeVisibility(): Observable<Boolean> = storiesVisibilitySource
        .hide()
        .distinctUntilChanged()

    override fun observe(): Observable<StorySegments> = Observable
        .merge(
            segmentsSource.doOnNext { segments = it },
            storiesSource
                .filter { it.isNotEmpty() }
                .switchMap { createSegmentsSource(it) }
                .distinctUntilChanged()
        )
        .hide()

    private fun createSegmentsSource(stories: List<Story>): Observable<StorySegments> =
        Observable.fromCallable {
            val seenStories = getSeenSegments(stories)
            // Compares against filtered ids, so with 3 stories and 2 matching groups, allSeen is
            // false.
            val allSeen = seenStories.size == stories.size
            // The first emission after a reset does not show the stories yet
            if (hasAddedSeenSegments.getAndSet(true) && !allSeen) {
                storiesVisibilitySource.onNext(true)
            }
            segments.copyWithAdditionalSegments(seenStories).also {
                segments = it
            }
        }

    private fun StorySegments?.copyWithAdditionalSegments(
        seenStories: List<String>
    ): StorySegments {
        // Works on a copy of the cached segments, and the set absorbs duplicate ids.
        val newSegments = getSegmentsOrEmpty().apply {
            addAll(seenStories)
        }
        return StorySegments(
            properties = this?.properties ?: emptyMap(),
            segments = newSegments
        )
    }

    private fun StorySegments?.getSegmentsOrEmpty(): MutableSet<String> =
        this?.segments?.toMutableSet() ?: mutableSetOf()

    private fun getSeenSegments(loadedStories: List<Story>): List<String> {
        val seenStories = loadedStories.filter { it.seen }.map { it.groupId }
        // Keeps groups seen in this list and also in the repository set; group a becomes
        // story_group_seen_a.
        return storiesRepository.seenLongTimeAgoStoryGroupIds
            .intersect(seenStories.toSet())
            .map { SEGMENT_SEEN_PREFIX + it }
    }

    private fun dropState() {
        storiesVisibilitySource.onNext(false)
        hasAddedSeenSegments.set(false)
    }

    private companion object {
        private const val SEGMENT_SEEN_PREFIX = "story_group_seen_"
    }
}
