/*
 * Carries the goal to show, as navigation arguments for the goal screen.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.screen

import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.base.navigation.Arguments

class GoalArguments(val goal: Goal) : Arguments()
