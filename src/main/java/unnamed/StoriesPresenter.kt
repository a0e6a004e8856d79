package unnamed

import com.appsamurai.storyly.Story
import com.appsamurai.storyly.StoryGroup
import com.appsamurai.storyly.StorylyInit
import com.appsamurai.storyly.analytics.StorylyEvent
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.nordatra.app.stories.StoriesInteractor
import org.nordatra.app.stories.data.toStoryModel
import org.nordatra.app.stories.data.toStorylyInit
import org.nordatra.family.parent.ChildrenUtils
import timber.log.Timber

/**
 * The stories view's presenter: on attach it loads the selected child's story segments and hands
 * them to the view as the stories service's init; a story viewed marks its group seen.
 */
class StoriesPresenter(
    private val storiesInteractor: StoriesInteractor,
    private val childrenUtils: ChildrenUtils,
    private val scope: CoroutineScope
) {
    private val storylyInit = MutableStateFlow<StorylyInit?>(null)
    private val visibility = MutableStateFlow(false)
    private val disposables = CompositeDisposable()

    init {
        // The subscriptions end with the scope (the screen's lifecycle), so they no longer hold
        // the presenter.
        scope.coroutineContext[Job]?.invokeOnCompletion { disposables.clear() }
    }

    fun onAttach() {
        disposables.clear()
        disposables.add(storiesInteractor.observe().subscribe({ storylyInit.value = it.toStorylyInit() }, Timber::e))
        disposables.add(storiesInteractor.observeVisibility().subscribe({ visibility.value = it }, Timber::e))
        if (!childrenUtils.hasSelectedChild()) return
        val childId = childrenUtils.getSelectedChildId()
        scope.launch {
            runCatching { storiesInteractor.loadStoriesSegments(childId) }.onFailure { Timber.e(it) }
        }
    }

    fun storylyInitFlow(): Flow<StorylyInit> = storylyInit.filterNotNull()

    fun visibilityFlow(): Flow<Boolean> = visibility

    fun onStoriesLoaded(storyGroups: List<StoryGroup>) {
        storiesInteractor.onStoriesLoaded(storyGroups.map { it.toStoryModel() })
    }

    fun onStorylyEvent(event: StorylyEvent, storyGroup: StoryGroup?, story: Story?) {
        if (event == StorylyEvent.StoryViewed && storyGroup != null) {
            scope.launch { storiesInteractor.setStoryGroupSeen(storyGroup.uniqueId) }
        }
    }
}
