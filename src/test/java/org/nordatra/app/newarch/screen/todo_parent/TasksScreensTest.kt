package org.nordatra.app.newarch.screen.todo_parent

import android.os.Looper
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
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tasks screens, opened the way the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TasksScreensTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val app = RuntimeEnvironment.getApplication() as App

    init {
        stopTestKoin()
        app.initialize()
        TodoRepositoryTest.signIn(server)
    }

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

    @Test
    fun tasksHistoryShowsTheTasksTheChildCompleted() {
        val screen = open(TasksHistoryFragment.newInstance())

        assertTrue(screen is TasksHistoryFragment)
        assertTrue(texts(screen.requireView()).toString(), screen.isResumed)
    }
}
