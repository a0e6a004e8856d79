package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.appsamurai.storyly.Story
import com.appsamurai.storyly.StoryGroup
import com.appsamurai.storyly.StorylyDataSource
import com.appsamurai.storyly.StorylyListener
import com.appsamurai.storyly.StorylyView
import com.appsamurai.storyly.analytics.StorylyEvent
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.nordatra.app.stories.StoriesStarter
import org.nordatra.base.navigation.task.ActivitiesStackProvider

/**
 * Holds the stories view on screen with the story groups it loaded (the stories view attaches it),
 * and opens a story in it for the stories deeplink. With none on screen (the map's stories row is
 * not built), it sets one up over the screen in front as the stories view does, and opens the
 * story once its groups are loaded.
 */
internal class StoriesHolder(private val activityStackProvider: ActivitiesStackProvider) : StoriesStarter, KoinComponent {

    private var storylyView: StorylyView? = null
    private var storyGroups: List<StoryGroup> = emptyList()
    private var isOpenPending = false
    private var pendingGroupId: String? = null

    fun attach(storylyView: StorylyView, storyGroups: List<StoryGroup>) {
        this.storylyView = storylyView
        this.storyGroups = storyGroups
        if (isOpenPending) {
            isOpenPending = false
            open(storylyView, pendingGroupId)
        }
    }

    fun detach() {
        storylyView = null
        storyGroups = emptyList()
    }

    override fun openStory(storyGroupId: String) = request(storyGroupId)

    override fun openStories() = request(null)

    private fun request(storyGroupId: String?) {
        val view = storylyView
        if (view != null && storyGroups.isNotEmpty()) {
            open(view, storyGroupId)
            return
        }
        val activity = activityStackProvider.getTopActivity() as? ComponentActivity ?: return
        isOpenPending = true
        pendingGroupId = storyGroupId
        setUp(activity)
    }

    /** Without a group, the first one opens. */
    private fun open(view: StorylyView, storyGroupId: String?) {
        val groupId = storyGroupId ?: storyGroups.firstOrNull()?.uniqueId ?: return
        view.openStory(groupId)
    }

    private fun setUp(activity: ComponentActivity) {
        val view = StorylyView(activity)
        val presenter: StoriesPresenter = get { parametersOf(activity.lifecycleScope) }
        view.setStorylyListener(object : StorylyListener {
            override fun storylyLoaded(storylyView: StorylyView, storyGroupList: List<StoryGroup>, dataSource: StorylyDataSource) {
                if (dataSource == StorylyDataSource.API) {
                    attach(storylyView, storyGroupList)
                    presenter.onStoriesLoaded(storyGroupList)
                }
            }

            override fun storylyEvent(storylyView: StorylyView, event: StorylyEvent, storyGroup: StoryGroup?, story: Story?) {
                presenter.onStorylyEvent(event, storyGroup, story)
            }
        })
        presenter.onAttach()
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (storylyView === view) detach()
            }
        })
        activity.lifecycleScope.launch {
            presenter.storylyInitFlow().collect { view.setStorylyInit(it) }
        }
    }
}
