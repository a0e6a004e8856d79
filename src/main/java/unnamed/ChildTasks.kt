/*
 * Bundles a list of tasks and a list of goals into one Serializable value.
 */
package unnamed

import java.io.Serializable
import org.nordatra.app.newarch.model.todo.Goal

class ChildTasks(val tasks: List<Task2>, val goals: List<Goal>) : Serializable
