/*
 * Navigation arguments: the child, an optional preselected task id, and a push-origin flag.
 */
package org.nordatra.app.newarch.screen.todo_parent.completedtasks

import org.nordatra.base.navigation.Arguments
import org.nordatra.family.parent.Child

class CompletedChildTaskArgument(
    val child: Child,
    val selectedTaskId: Int? = null,
    val fromPush: Boolean = false
) : Arguments()
