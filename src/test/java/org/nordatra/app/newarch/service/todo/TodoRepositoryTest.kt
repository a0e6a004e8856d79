package org.nordatra.app.newarch.service.todo

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Date
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.model.todo.DayOfWeek
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskRepeat
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.base.errors.ServerException
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.network.HttpClientProvider
import org.robolectric.RobolectricTestRunner
import unnamed.TaskDuration

/** The tasks and goals a parent keeps for a child, through App's graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TodoRepositoryTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        signIn(server)
    }

    private val repository: TodoRepository = KoinJavaComponent.get(TodoRepository::class.java)

    @Test
    fun aTaskIsListedEditedCompletedAndRemoved() {
        repository.addTask(task("Make the bed"), CHILD).blockingAwait()
        val added = repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single()
        assertEquals(listOf("Make the bed", 3, TaskRepeat.WEEK, listOf(DayOfWeek.MONDAY)),
            listOf(added.title, added.reward, added.repeat, added.dayRepeat))

        repository.updateTask(added.copy(title = "Make the bed and tidy up", reward = 5)).blockingAwait()
        repository.sendTaskComplete(added.id, shouldApprove = true).blockingAwait()
        val done = repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single()
        assertEquals(listOf("Make the bed and tidy up", 5), listOf(done.title, done.reward))
        assertTrue(done.completed.isNotEmpty())
        assertEquals(1, repository.getTasksHistory(CHILD).blockingGet().completedTasks.size)

        repository.removeTask(added.id).blockingAwait()
        assertTrue(repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.isEmpty())
        // Another child's list is its own.
        assertTrue(repository.getAllTaskAndGoals("other").blockingGet().tasks.isEmpty())
    }

    @Test
    fun approvedRewardsFillTheGoalUntilItIsClosed() {
        repository.addGoal(Goal.create(title = "Bike", requiredPoints = 4), CHILD).blockingAwait()
        repository.addTask(task("Read"), CHILD).blockingAwait()
        val task = repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single()
        repository.sendTaskComplete(task.id, shouldApprove = false).blockingAwait()
        assertEquals(0, repository.getAllTaskAndGoals(CHILD).blockingGet().goals.single().currentPoints)

        repository.approveTask(task.id).blockingAwait()
        val goal = repository.getAllTaskAndGoals(CHILD).blockingGet().goals.single()
        assertEquals(3, goal.currentPoints)

        repository.closeGoal(goal.id).blockingAwait()
        assertTrue(repository.getAllTaskAndGoals(CHILD).blockingGet().goals.isEmpty())
        assertEquals("Bike", repository.getGoalsHistory(CHILD).blockingGet().single().title)
    }

    @Test
    fun aTaskWithoutTitleOrAnUnknownTaskIsRefused() {
        // The blocking call wraps the checked ServerException.
        val blank = runCatching { repository.addTask(task("  "), CHILD).blockingAwait() }.exceptionOrNull()?.cause
        val unknown = runCatching { repository.removeTask(404).blockingAwait() }.exceptionOrNull()?.cause
        assertTrue(blank is ServerException && unknown is ServerException)
        assertTrue(repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.isEmpty())
    }

    private fun task(title: String) = Task(
        0, 0, false, 3, title, "", "https://localhost/todo-icons/star.png", "#FF8A65", "", "", "",
        Date(), null, TaskDuration.DAY, TaskRepeat.WEEK, listOf(DayOfWeek.MONDAY), "", true
    )

    companion object {
        private const val CHILD = "12"

        /**
         * Registers an account on the stand-in and keeps it as the signed-in parent; gives its token. The account
         * gets [children] (see [approvedChild]), which the app then fetches, and [selected] is the app's selected child.
         */
        fun signIn(server: BackendStubServer, vararg children: JsonObject, selected: String? = null): String {
            val client = KoinJavaComponent.get<HttpClientProvider>(HttpClientProvider::class.java).get()
            val request = Request.Builder().url("https://${server.host}/user/registerByNothing?adid=tasks").build()
            val result = client.newCall(request).execute().use { JsonParser.parseString(it.body!!.string()) }
                .asJsonObject.getAsJsonObject("result")
            val user = ParentUser().apply {
                id = result.getAsJsonObject("userData").get("id").asString
                token = result.get("token").asString
                setType("parent")
            }
            KoinJavaComponent.get<UserManager>(UserManager::class.java).updateUserData(user, "register")
            if (children.isNotEmpty()) {
                server.account(user.token)!!.children += children
                KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
            }
            selected?.let { KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(it) }
            return user.token
        }

        /** A child approved on the account, as the stand-in lists it; [more] adds the test's other fields. */
        fun approvedChild(id: String, name: String? = null, deviceType: String? = null, more: JsonObject.() -> Unit = {}) =
            JsonObject().apply {
                addProperty("childId", id)
                addProperty("status", "approved")
                name?.let { addProperty("name", it) }
                deviceType?.let { addProperty("deviceType", it) }
                more()
            }
    }
}
