/*
 * Navigation arguments for the screen; only the child is required, the goal id defaults to null
 * and each flag to false.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

import org.nordatra.base.navigation.Arguments
import org.nordatra.family.parent.Child

class ChildTasksAndGoalsArguments(
    val child: Child,
    val selectedGoalId: Int? = null,
    val updateChild: Boolean = false,
    val openCreateTask: Boolean = false,
    val openCreateReward: Boolean = false,
) : Arguments()
