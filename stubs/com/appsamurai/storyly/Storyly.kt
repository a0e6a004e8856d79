// Stand-in for the stories SDK (Storyly, which no registry serves): its story bar, the init that
// names what it shows, and the listener its host gets the loaded groups and events through.
package com.appsamurai.storyly

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.appsamurai.storyly.analytics.StorylyEvent

class Story(val uniqueId: String, val title: String)

class StoryGroup(
    val uniqueId: String,
    val title: String,
    val iconUrl: String?,
    val seen: Boolean,
    val stories: List<Story>,
)

data class StorylySegmentation(val segments: Set<String>? = null)

data class StorylyInit(
    val storylyId: String,
    val segmentation: StorylySegmentation = StorylySegmentation(),
    val userData: Map<String, String> = emptyMap(),
)

enum class StorylyDataSource { API, Local }

interface StorylyListener {
    fun storylyLoaded(storylyView: StorylyView, storyGroupList: List<StoryGroup>, dataSource: StorylyDataSource) {}

    fun storylyEvent(storylyView: StorylyView, event: StorylyEvent, storyGroup: StoryGroup?, story: Story?) {}
}

/**
 * The story bar. Storyly's service is not reached: the story groups are the ones the init hands it,
 * one for each segment that its user data gives a title (the app's other segments, such as its seen
 * marks, name no group), reported loaded from the API at once. Opening a group shows a plain dialog
 * titled with it that lists the groups' titles, the opened one first, and reports its story viewed.
 */
class StorylyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var listener: StorylyListener? = null
    private var storyGroups: List<StoryGroup> = emptyList()
    private val seen = mutableSetOf<String>()

    fun setStorylyListener(storylyListener: StorylyListener) {
        listener = storylyListener
    }

    fun setStorylyInit(storylyInit: StorylyInit) {
        storyGroups = storylyInit.segmentation.segments.orEmpty().mapNotNull { id ->
            storylyInit.userData[id]?.let { title -> StoryGroup(id, title, null, id in seen, listOf(Story(id, title))) }
        }
        listener?.storylyLoaded(this, storyGroups, StorylyDataSource.API)
    }

    /** Shows the group; false when no loaded group has that id. */
    fun openStory(storyGroupId: String, storyId: String? = null): Boolean {
        val group = storyGroups.firstOrNull { it.uniqueId == storyGroupId } ?: return false
        val titles = listOf(group.title) + storyGroups.filter { it !== group }.map { it.title }
        AlertDialog.Builder(context).setTitle(group.title).setItems(titles.toTypedArray(), null).show()
        seen += group.uniqueId
        listener?.storylyEvent(this, StorylyEvent.StoryViewed, group, group.stories.firstOrNull { it.uniqueId == storyId } ?: group.stories.first())
        return true
    }
}
