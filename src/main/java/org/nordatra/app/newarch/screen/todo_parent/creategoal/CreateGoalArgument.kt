/*
 * Navigation arguments carrying an optional goal to edit and a source screen.
 */
package org.nordatra.app.newarch.screen.todo_parent.creategoal

import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.base.navigation.Arguments

class CreateGoalArgument(
    val goal: Goal? = null,
    val from: String
) : Arguments()
