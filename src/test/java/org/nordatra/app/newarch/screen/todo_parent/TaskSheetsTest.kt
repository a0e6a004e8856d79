package org.nordatra.app.newarch.screen.todo_parent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import com.google.gson.JsonObject
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.ExtMedia
import org.nordatra.app.newarch.model.todo.ExtMediaType
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskRepeat
import org.nordatra.app.newarch.screen.finishtaskscreen.WebTaskActivity
import org.nordatra.app.newarch.screen.parent_accesspopup.Access
import org.nordatra.app.newarch.screen.parent_accesspopup.AccessFragment
import org.nordatra.app.newarch.screen.todo_parent.completed_popuptask.CompletedTaskFragment
import org.nordatra.app.newarch.screen.todo_parent.completedtasks.CompletedChildTaskArgument
import org.nordatra.app.newarch.screen.todo_parent.completedtasks.CompletedChildTaskFragment
import org.nordatra.app.newarch.screen.todo_parent.edit_task.EditTaskFragment
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.view.ToggleView
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.utils.CalendarUtils
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.TaskDuration

/** The task sheets a parent opens from a child's tasks and from the map, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TaskSheetsTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    init {
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna") {
            addProperty("gender", "female")
            add("settings", JsonObject().apply { add("age", JsonObject().apply { addProperty("value", "12") }) })
        })
    }

    private val repository: TodoRepository = KoinJavaComponent.get(TodoRepository::class.java)

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** A screen of the child's tasks, which opens the sheets as its children. */
    private fun host(): Fragment {
        val screen = Fragment()
        activity().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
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

    private fun storedTask(title: String): Task {
        repository.addTask(Task(
            0, 0, false, 2, title, "", "https://localhost/todo-icons/star.png", "#FF8A65", "", "", "",
            Date(), null, TaskDuration.DAY, TaskRepeat.NONE, emptyList(), "", true
        ), CHILD).blockingAwait()
        return repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single { it.title == title }
    }

    @Test
    fun aTaskMovedToTomorrowIsSavedForTomorrow() {
        val task = storedTask("Feed the cat")
        val screen = host()
        EditTaskFragment.show(screen, task)
        settle()
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<EditTaskFragment>().single()
        val done = sheet.requireView().findViewById<View>(R.id.doneButton)
        // Nothing changed yet: saving is off.
        assertFalse(done.isEnabled)

        // The toggle's right side is tomorrow.
        val toggle = sheet.requireView().findViewById<ToggleView>(R.id.toggleView)
        ((toggle.getChildAt(1) as ViewGroup).getChildAt(1)).performClick()
        assertTrue(done.isEnabled)
        done.performClick()
        // The sheet closes once the backend saved the task.
        waitFor("the saved task's sheet closing") { screen.childFragmentManager.fragments.none { it is EditTaskFragment } }

        val saved = repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single()
        assertTrue(CalendarUtils.isTomorrow(saved.activeFrom))
        assertFalse(saved.isTodayTask)
        assertTrue(screen.childFragmentManager.fragments.none { it is EditTaskFragment })
    }

    @Test
    fun aTaskWithAudioPlaysItInTheTaskPageWhichEndsWithSuccess() {
        val task = storedTask("Sing a song").copy(media = ExtMedia(ExtMediaType.AUDIO, "https://localhost/song.mp3", "", ""))
        val screen = host()
        EditTaskFragment.show(screen, task)
        settle()
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<EditTaskFragment>().single()
        sheet.requireView().findViewById<View>(R.id.iconImageView).performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebTaskActivity::class.java.name, started.component!!.className)
        assertEquals("https://localhost/song.mp3", started.getStringExtra("EXTRA_URL"))
        val page = Robolectric.buildActivity(WebTaskActivity::class.java, started).setup().get()
        // The page's taskSuccess call.
        page.finishWithSuccess()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun aCompletedTaskIsApprovedOrDeclinedFromItsSheet() {
        val first = storedTask("Tidy the room")
        val second = storedTask("Do homework")
        repository.sendTaskComplete(first.id, shouldApprove = false).blockingAwait()
        repository.sendTaskComplete(second.id, shouldApprove = false).blockingAwait()

        // The map opens the sheet of a task the child has done.
        val activity = activity()
        CompletedTaskFragment.show(activity, first.copy(accepted = false))
        settle()
        var sheet = activity.supportFragmentManager.fragments.filterIsInstance<CompletedTaskFragment>().single()
        assertTrue(texts(sheet.requireView()).toString(), "Tidy the room" in texts(sheet.requireView()))
        sheet.requireView().findViewById<View>(R.id.acceptButton).performClick()
        waitFor("the approved task's sheet closing") { activity.supportFragmentManager.fragments.none { it is CompletedTaskFragment } }
        assertEquals("approved", repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single { it.id == first.id }.status)

        CompletedTaskFragment.show(activity, second.copy(accepted = false))
        settle()
        sheet = activity.supportFragmentManager.fragments.filterIsInstance<CompletedTaskFragment>().single()
        sheet.requireView().findViewById<View>(R.id.declineButton).performClick()
        waitFor("the declined task's sheet closing") { activity.supportFragmentManager.fragments.none { it is CompletedTaskFragment } }
        assertEquals("failed", repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single { it.id == second.id }.status)
    }

    /** Opens the screen of this number as the app does from outside a host: the host activity starts and shows it. */
    private inline fun <reified F : Fragment> openNumbered(number: Int, args: Arguments? = null): F {
        BackwardCompatibilityUtils.showScreen(app, number, args)
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        return host.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<F>().single()
    }

    @Test
    fun theChildsCompletedTasksOpenTheirSheetToBeApproved() {
        val task = storedTask("Tidy the room")
        repository.sendTaskComplete(task.id, shouldApprove = false).blockingAwait()
        storedTask("Do homework")
        val child = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById(CHILD)!!

        // The child's tasks screen opens the completed ones by their number.
        val screen = openNumbered<CompletedChildTaskFragment>(16, CompletedChildTaskArgument(child))
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor("the completed tasks") { (list.adapter?.itemCount ?: 0) > 0 }
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(list, adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }.itemView
        }
        val shown = rows.flatMap { texts(it) }
        assertTrue(shown.toString(), "Tidy the room" in shown && "Do homework" !in shown)

        rows.single { "Tidy the room" in texts(it) }.findViewById<View>(R.id.rootCardView).performClick()
        settle()
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<CompletedTaskFragment>().single()
        sheet.requireView().findViewById<View>(R.id.acceptButton).performClick()
        waitFor("the approved task's sheet closing") { screen.childFragmentManager.fragments.none { it is CompletedTaskFragment } }
        assertEquals("approved", repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single { it.id == task.id }.status)
    }

    @Test
    fun theDeniedStatisticsPopupOpensTheTalkWithTheChild() {
        val activity = activity()
        AccessFragment.show(activity, Access.STAT)
        settle()
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<AccessFragment>().single()
        assertTrue(app.getString(R.string.access_stat_title) in texts(popup.requireView()))

        popup.requireView().findViewById<View>(R.id.okButton).performClick()
        val opened = shadowOf(app).nextStartedActivity
        // The config's talk link for the child's age opens in the browser.
        assertEquals(Intent.ACTION_VIEW, opened.action)
    }

    private companion object {
        const val CHILD = "12"
    }
}
