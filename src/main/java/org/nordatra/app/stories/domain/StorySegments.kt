package org.nordatra.app.stories.domain

/**
 * What the stories service is asked to show: the segments the parent is in, and the properties
 * (a story group's id to its title) it fills the stories with.
 */
data class StorySegments(val properties: Map<String, String>, val segments: Set<String>)
