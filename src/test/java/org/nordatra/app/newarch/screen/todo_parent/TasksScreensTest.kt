package org.nordatra.app.newarch.screen.todo_parent

import android.os.Looper
import com.google.gson.JsonObject
import java.util.Date
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.newarch.screen.todo_parent.history.TasksHistoryFragment
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskRepeat
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.TaskDuration

/** The tasks screens, opened the way the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TasksScreensTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val app = RuntimeEnvironment.getApplication() as App

    init {
        stopTestKoin()
        app.initialize()
        // The parent has one child, the one the screens are about.
        server.account(TodoRepositoryTest.signIn(server))!!.children.add(JsonObject().apply {
            addProperty("childId", CHILD)
            addProperty("status", "approved")
            addProperty("name", "Anna")
        })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }

    private val repository: TodoRepository = KoinJavaComponent.get(TodoRepository::class.java)

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    /** Shows the screen in an activity as the app's navigator does, and lets its requests come back. */
    private fun <F : Fragment> open(screen: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        settle()
        return screen
    }

    private fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun task(title: String) = Task(
        0, 0, false, 2, title, "", "https://localhost/todo-icons/star.png", "#FF8A65", "", "", "",
        Date(), null, TaskDuration.DAY, TaskRepeat.NONE, emptyList(), "", true
    )

    @Test
    fun tasksHistoryShowsTheTasksTheChildCompleted() {
        repository.addTask(task("Feed the cat"), CHILD).blockingAwait()
        repository.addTask(task("Water the plants"), CHILD).blockingAwait()
        val done = repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.first { it.title == "Feed the cat" }
        repository.sendTaskComplete(done.id, shouldApprove = true).blockingAwait()

        val shown = texts(open(TasksHistoryFragment.newInstance()).requireView())

        assertTrue(shown.toString(), "Feed the cat" in shown && "Water the plants" !in shown)
    }

    companion object {
        private const val CHILD = "12"
    }
}
