/*
 * Supplies the Storyly group list with a new StorylyItemView on each createView call, using the
 * stored context.
 */
package org.nordatra.app.stories.presentation

import android.content.Context
import com.appsamurai.storyly.styling.StoryGroupView
import com.appsamurai.storyly.styling.StoryGroupViewFactory

internal class StorylyItemViewFactory(val context: Context) : StoryGroupViewFactory() {

    override fun createView(): StoryGroupView = StorylyItemView(context)
}
