// Stand-in for the stories SDK's styling (Storyly, which no registry serves): the view a host gives for a story
// group in the bar, and the factory the bar makes those views with.
package com.appsamurai.storyly.styling

import android.content.Context
import android.widget.FrameLayout
import com.appsamurai.storyly.StoryGroup

abstract class StoryGroupView(context: Context) : FrameLayout(context) {
    abstract fun populateView(storyGroup: StoryGroup?)
}

abstract class StoryGroupViewFactory {
    abstract fun createView(): StoryGroupView
}
