/*
 * Navigation argument that carries the task the edit screen will open.
 */
package org.nordatra.app.newarch.screen.todo_parent.edit_task

import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.base.navigation.Arguments

class EditTaskArgument(val task: Task) : Arguments()
