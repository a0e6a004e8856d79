// Stand-in for the family-location backend: the tasks, goals and rewards paths (/todo/..., switchTodoEnableState).
package org.nordatra.backendstub

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Keeps each account's tasks and goals in memory, by child: a task a parent adds is listed until it is
 * removed; updates replace it; completion, approval and failure set its state; goals collect the
 * rewards of approved tasks. A task or goal without a title is refused. story.getUserStories gives a
 * signed-in user the stories published for the locale asked (in [stories]; English without a locale).
 */
class TasksEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private class Todo {
        val tasks = LinkedHashMap<Int, JsonObject>()
        val goals = LinkedHashMap<Int, JsonObject>()
        val encouragements = mutableListOf<String>()
        val todoDisabled = mutableSetOf<String>()
        val autoTasks = mutableSetOf<String>()
        val receivedBlocks = mutableSetOf<String>()
    }

    private val todos = ConcurrentHashMap<String, Todo>()

    /** The published stories by locale (storyId, previewIcon, previewTitle, previewText, cards); none unless a test adds some. */
    val stories = ConcurrentHashMap<String, JsonArray>()
    private val nextId = AtomicInteger(1)

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path == "/story/getUserStories") return call.account?.let {
            server.ok(JsonObject().apply { add("stories", stories[call.params["locale"] ?: "en"]?.deepCopy() ?: JsonArray()) })
        } ?: server.notSignedIn()
        if (!call.path.startsWith("/todo/") && call.path != "/user/switchTodoEnableState") return null
        val account = call.account ?: return server.notSignedIn()
        val todo = todos.getOrPut(account.id) { Todo() }
        val body = call.body.takeIf { it.trimStart().startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
        synchronized(todo) {
            return when (call.path) {
                "/todo/getTasksAndGoalsV2", "/todo/getTasksAndGoalsV3" -> {
                    val child = call.params["childId"]
                    server.ok(JsonObject().apply {
                        add("tasks", todo.tasks.values.filter { child == null || it.str("childId") == child }.toJsonArray())
                        add("goals", todo.goals.values.filter {
                            (child == null || it.str("childId") == child) && it.str("completeDate").isEmpty()
                        }.map { withProgress(todo, it) }.toJsonArray())
                    })
                }
                "/todo/addNewTask" -> {
                    val task = body?.getAsJsonObject("task") ?: return server.error(ERROR_WRONG_PARAMS, "No task")
                    if (task.str("title").isBlank()) return server.error(ERROR_WRONG_PARAMS, "A task needs a title")
                    val id = nextId.getAndIncrement()
                    todo.tasks[id] = task.deepCopy().apply {
                        addProperty("id", id)
                        addProperty("completed", "")
                        addProperty("status", "new")
                    }
                    server.ok(JsonPrimitive(true))
                }
                "/todo/updateTask" -> {
                    val task = body?.getAsJsonObject("task") ?: return server.error(ERROR_WRONG_PARAMS, "No task")
                    val id = task.int("id")
                    val old = todo.tasks[id] ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such task")
                    if (task.str("title").isBlank()) return server.error(ERROR_WRONG_PARAMS, "A task needs a title")
                    todo.tasks[id] = task.deepCopy().apply {
                        addProperty("childId", old.str("childId"))
                        addProperty("completed", old.str("completed"))
                        addProperty("status", old.str("status"))
                    }
                    server.ok(JsonPrimitive(true))
                }
                "/todo/removeTask" -> todo.tasks.remove(body?.int("taskId"))?.let { server.ok(JsonPrimitive(true)) }
                    ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No such task")
                "/todo/sendTaskComplete" -> setState(todo, body?.int("taskId"),
                    if (body?.int("isSentToParent") == 1) "sentToParent" else "approved")
                "/todo/approveTask" -> setState(todo, call.params["task_id"]?.toIntOrNull(), "approved")
                "/todo/taskFail" -> setState(todo, call.params["id"]?.toIntOrNull(), "failed")
                "/todo/successScreenClosed" -> server.ok(JsonPrimitive(true))
                "/todo/getCompletedChildTaskAndGoals" -> {
                    val child = call.params["id"]
                    server.ok(JsonObject().apply {
                        add("tasks", todo.tasks.values.filter { it.str("childId") == child && it.str("completed").isNotEmpty() }.toJsonArray())
                        add("goals", todo.goals.values.filter { it.str("childId") == child && it.str("completeDate").isNotEmpty() }
                            .map { withProgress(todo, it) }.toJsonArray())
                    })
                }
                "/todo/getTasksHistory" -> {
                    val tasks = todo.tasks.values.filter { it.str("childId") == call.params["childId"] }
                    server.ok(JsonObject().apply {
                        add("completedTasks", byDate(tasks.filter { it.str("completed").isNotEmpty() }))
                        add("notCompletedTasks", byDate(tasks.filter { it.str("completed").isEmpty() }))
                    })
                }
                "/todo/addGoal" -> {
                    val request = body ?: return server.error(ERROR_WRONG_PARAMS, "No goal")
                    if (request.str("title").isBlank()) return server.error(ERROR_WRONG_PARAMS, "A goal needs a title")
                    val id = nextId.getAndIncrement()
                    todo.goals[id] = JsonObject().apply {
                        addProperty("id", id)
                        addProperty("childId", request.str("childId"))
                        addProperty("requiredPoints", request.int("points"))
                        addProperty("title", request.str("title"))
                        addProperty("color", request.str("color"))
                        addProperty("type", if (todo.goals.values.none { it.str("childId") == request.str("childId") }) "first" else "simple")
                        addProperty("isBase", request.str("isBase") == "1")
                        addProperty("completeDate", "")
                    }
                    server.ok(JsonPrimitive(true))
                }
                "/todo/updateGoal" -> {
                    val request = body ?: return server.error(ERROR_WRONG_PARAMS, "No goal")
                    val goal = todo.goals[request.int("id")] ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such goal")
                    if (request.str("title").isBlank()) return server.error(ERROR_WRONG_PARAMS, "A goal needs a title")
                    goal.addProperty("requiredPoints", request.int("requiredPoints"))
                    goal.addProperty("title", request.str("title"))
                    goal.addProperty("color", request.str("color"))
                    server.ok(JsonPrimitive(true))
                }
                "/todo/removeGoal" -> todo.goals.remove(body?.int("goalId"))?.let { server.ok(JsonPrimitive(true)) }
                    ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No such goal")
                "/todo/closeGoal" -> todo.goals[body?.int("goalId")]?.let {
                    it.addProperty("completeDate", now())
                    server.ok(JsonPrimitive(true))
                } ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No such goal")
                "/todo/getGoalsHistory" -> server.ok(JsonObject().apply {
                    add("goals", todo.goals.values.filter {
                        it.str("childId") == call.params["childId"] && it.str("completeDate").isNotEmpty()
                    }.map { withProgress(todo, it) }.toJsonArray())
                })
                "/todo/getTaskSettings" -> server.ok(JsonObject().apply {
                    add("colors", strings(COLORS))
                    add("icons", strings(ICONS))
                    add("rewards", strings(REWARDS))
                    add("goals", strings(GOAL_POINTS))
                })
                "/todo/getCommonTasks" -> server.ok(JsonObject().apply { add("commonTasks", JsonArray()) })
                "/todo/getEncouragementList" -> server.ok(JsonObject().apply { add("encouragements", strings(todo.encouragements)) })
                "/todo/setEncouragement" -> {
                    val text = call.params["text"].orEmpty()
                    if (text.isBlank()) return server.error(ERROR_WRONG_PARAMS, "Empty encouragement")
                    todo.encouragements.remove(text)
                    todo.encouragements.add(0, text)
                    server.ok(JsonPrimitive(true))
                }
                "/todo/getStarBlocks" -> server.ok(JsonObject().apply { add("blocks", JsonArray()) })
                "/todo/setStarsReceived" -> {
                    todo.receivedBlocks.add("${call.params["childId"]}/${call.params["blockType"]}/${call.params["blockId"]}")
                    server.ok(JsonPrimitive(true))
                }
                "/todo/getRecommendedTasks" -> server.ok(JsonObject().apply { add("tasks", JsonArray()) })
                "/todo/addRecommendedTask", "/todo/deleteRecommendedTask" ->
                    server.error(BackendStubServer.ERROR_NOT_FOUND, "No such recommended task")
                "/user/switchTodoEnableState" -> toggle(todo.todoDisabled, call.params["childId"]).also {
                    // The child's settings (as the children list gives them) say whether its tasks are on.
                    account.children.firstOrNull { it.get("childId")?.asString == call.params["childId"] }?.let { child ->
                        val settings = child.getAsJsonObject("settings") ?: JsonObject().also { child.add("settings", it) }
                        val disabled = call.params["childId"] in todo.todoDisabled
                        settings.add("todoEnabled", JsonObject().apply { addProperty("value", if (disabled) "0" else "1") })
                    }
                }
                "/todo/switchAutoTasksState" -> toggle(todo.autoTasks, call.params["childId"]).also {
                    // The child's settings (as the children list gives them) say whether it gets automatic tasks.
                    account.children.firstOrNull { it.get("childId")?.asString == call.params["childId"] }?.let { child ->
                        val settings = child.getAsJsonObject("settings") ?: JsonObject().also { child.add("settings", it) }
                        val enabled = call.params["childId"] in todo.autoTasks
                        settings.add("autoTasks", JsonObject().apply { addProperty("value", if (enabled) "1" else "0") })
                    }
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    /** The child's tasks it has done (sent to the parent or approved), as the tasks list gives them. */
    fun doneTasks(accountId: String, childId: String): List<JsonObject> = todos[accountId]?.let { todo ->
        synchronized(todo) { todo.tasks.values.filter { it.str("childId") == childId && it.str("completed").isNotEmpty() }.toJsonArray().map { it.asJsonObject } }
    }.orEmpty()

    /** Sets a task's state; a completed (or approved) task gets its completion time, and approval adds its reward to the child's open goal. */
    private fun setState(todo: Todo, id: Int?, state: String): MockResponse {
        val task = todo.tasks[id] ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such task")
        task.addProperty("status", state)
        task.addProperty("completed", if (state == "failed") "" else now())
        if (state == "approved") task.addProperty("accepted", true)
        if (state == "sentToParent") task.addProperty("accepted", false)
        return server.ok(JsonPrimitive(true))
    }

    /** A goal with its progress: the rewards of the child's approved tasks. */
    private fun withProgress(todo: Todo, goal: JsonObject): JsonObject = goal.deepCopy().apply {
        val points = todo.tasks.values
            .filter { it.str("childId") == goal.str("childId") && it.str("status") == "approved" }
            .sumOf { it.str("reward").toFloatOrNull()?.toInt() ?: 0 }
        addProperty("currentProgress", points.coerceAtMost(goal.int("requiredPoints")).toString())
    }

    private fun byDate(tasks: List<JsonObject>) = JsonArray().apply {
        tasks.groupBy { it.str("completed").take(10).ifEmpty { it.str("activeFrom") } }.forEach { (date, list) ->
            add(JsonObject().apply {
                addProperty("date", date)
                add("tasks", list.toJsonArray())
            })
        }
    }

    private fun toggle(set: MutableSet<String>, childId: String?): MockResponse {
        childId ?: return server.error(ERROR_WRONG_PARAMS, "No child")
        if (!set.add(childId)) set.remove(childId)
        return server.ok(JsonPrimitive(true))
    }

    private fun JsonObject.str(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
    private fun JsonObject.int(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString?.toFloatOrNull()?.toInt() ?: 0
    private fun List<JsonObject>.toJsonArray() = JsonArray().also { array -> forEach { array.add(it.deepCopy()) } }
    private fun strings(values: List<String>) = JsonArray().also { array -> values.forEach(array::add) }
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    companion object {
        const val ERROR_WRONG_PARAMS = 3
        private val COLORS = listOf("#FF8A65", "#4FC3F7", "#81C784", "#BA68C8", "#FFD54F")
        private val ICONS = listOf("star", "book", "bed", "dish", "dog", "ball").map { "https://localhost/todo-icons/$it.png" }
        private val REWARDS = listOf("1", "2", "3", "5", "10")
        private val GOAL_POINTS = listOf("20", "50", "100")
    }
}
