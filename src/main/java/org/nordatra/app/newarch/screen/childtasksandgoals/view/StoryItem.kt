/*
 * Pairs a user story with whether it is currently selected.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view

import org.nordatra.app.newarch.model.todo.UserStories

data class StoryItem(
    val story: UserStories,
    val isSelected: Boolean
)
