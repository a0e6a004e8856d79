package org.nordatra.app.newarch.screen.completedpopuptask

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.DayOfWeek
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskRepeat
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.TaskDuration

/**
 * The completed task's popup over a task the child completed, against the backend stand-in: approving it approves
 * the task and closes the popup; a task the backend does not know leaves the popup open with its error.
 */
@RunWith(RobolectricTestRunner::class)
class CompletedPopupTaskFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server)
    }

    private val repository: TodoRepository = get(TodoRepository::class.java)

    private fun completedTask(): Task {
        repository.addTask(
            Task(
                0, 0, false, 3, "Read", "", "https://localhost/todo-icons/star.png", "#FF8A65", "", "", "",
                Date(), null, TaskDuration.DAY, TaskRepeat.WEEK, listOf(DayOfWeek.MONDAY), "", true
            ),
            "12",
        ).blockingAwait()
        val task = repository.getAllTaskAndGoals("12").blockingGet().tasks.single()
        repository.sendTaskComplete(task.id, shouldApprove = false).blockingAwait()
        return task
    }

    private fun show(task: Task): CompletedPopupTaskFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return CompletedPopupTaskFragment().apply { arguments = bundleOf("TASK_EXTRA" to task) }
            .also { it.show(host.supportFragmentManager, "completed_popup_task") }
    }

    @Test
    fun approvingTheTaskClosesThePopup() {
        val task = completedTask()
        val popup = show(task)
        waitFor("the popup") { popup.view != null }
        assertEquals("3", popup.requireView().findViewById<android.widget.TextView>(R.id.taskScoreTextView).text.toString())

        popup.requireView().findViewById<View>(R.id.rightButton).performClick()

        waitFor("the task approved") { repository.getAllTaskAndGoals("12").blockingGet().tasks.single().status == "approved" }
        waitFor("the popup closed") { !popup.isAdded }
    }

    @Test
    fun anUnknownTaskKeepsThePopupWithItsError() {
        val popup = show(completedTask().copy(id = 404))
        waitFor("the popup") { popup.view != null }

        popup.requireView().findViewById<View>(R.id.leftButton).performClick()

        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(popup.isAdded)
    }
}
