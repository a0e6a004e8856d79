// Stand-in for the stories SDK (Storyly, which no registry serves): the events its views report.
package com.appsamurai.storyly.analytics

enum class StorylyEvent {
    StoryGroupOpened,
    StoryViewed,
    StoryGroupClosed,
}
