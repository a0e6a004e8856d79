/*
 * Holds action, childId, task, goal and weburl, each bound to a key by SerializedKey. The setters
 * are private, so other code can only read the values, and reading action before it is set throws.
 */
package unnamed

import org.nordatra.app.newarch.service.todo.api.model.GoalNW
import org.nordatra.app.newarch.service.todo.api.model.TaskNW

class PushData {
    @SerializedKey("action")
    lateinit var action: String
        private set

    @SerializedKey("childId")
    var childId: Int? = null
        private set

    @SerializedKey("task")
    var task: TaskNW? = null
        private set

    @SerializedKey("goal")
    var goal: GoalNW? = null
        private set

    @SerializedKey("weburl")
    var weburl: String? = null
        private set
}
