package org.nordatra.app.stories.data

import com.appsamurai.storyly.StoryGroup
import com.appsamurai.storyly.StorylyInit
import com.appsamurai.storyly.StorylySegmentation
import org.nordatra.app.stories.domain.Story
import org.nordatra.app.stories.domain.StorySegments

/** The app's key for the stories service is not in the first commit. */
private const val STORYLY_ID = ""

fun StorySegments.toStorylyInit(): StorylyInit =
    StorylyInit(STORYLY_ID, StorylySegmentation(segments), userData = properties)

fun StoryGroup.toStoryModel(): Story = Story(groupId = uniqueId, seen = seen)
