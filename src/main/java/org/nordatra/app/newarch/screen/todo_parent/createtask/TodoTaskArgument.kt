/*
 * Navigation arguments holding an optional task and an edit flag. The defaults give no task, with
 * editing off.
 */
package org.nordatra.app.newarch.screen.todo_parent.createtask

import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.base.navigation.Arguments

class TodoTaskArgument(
    val task: Task? = null,
    val canEdit: Boolean = false,
) : Arguments()
