package org.nordatra.app.stories.domain

/** A story group the stories view loaded, and whether the parent has seen it. */
data class Story(val groupId: String, val seen: Boolean)
