package org.nordatra.app.newarch.screen.todo_parent

import android.os.Looper
import com.google.gson.JsonObject
import java.time.Duration
import java.util.Date
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.app.functions.ChildTasksFunction
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTaskAndGoalFragment
import org.nordatra.app.newarch.screen.closegoal.CloseGoalFragment
import org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks.ParentTasksAdapter
import org.nordatra.app.newarch.screen.todo_parent.creategoal.CreateGoalFragment
import org.nordatra.app.newarch.screen.todo_parent.createtask.TodoTaskArgument
import org.nordatra.app.newarch.screen.todo_parent.encouragement.EncouragementFragment
import org.nordatra.app.newarch.screen.todoparent.createtask.CreateTaskFragment
import org.nordatra.app.newarch.screen.todo_parent.goal.edit.AddEditGoalFragment
import org.nordatra.app.newarch.screen.todo_parent.goal.remove.RemoveGoalFragment
import org.nordatra.app.newarch.screen.todo_parent.goal.screen.GoalArguments
import org.nordatra.app.newarch.screen.todo_parent.goal.screen.GoalFragment
import org.nordatra.app.newarch.screen.todo_parent.history.TasksHistoryFragment
import org.nordatra.app.newarch.screen.todo_parent.togglepopup.TogglePopupFragment
import org.nordatra.app.newarch.screen.todo_parent.views.SelectColorAndIconDialog
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.childSettings.ChildSettingsGenderActivity
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskRepeat
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.nordatra.uikit.components.DynamicWidthToggleView
import unnamed.TaskDuration

/** The tasks screens, opened the way the app opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TasksScreensTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val account: BackendStubServer.Account

    init {
        // The parent has one child, the one the screens are about.
        account = server.account(TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna") {
            addProperty("id", "relation-$CHILD")
            add("settings", JsonObject().apply { add("autoTasksAvailable", JsonObject().apply { addProperty("value", "1") }) })
        }))!!
    }

    private val repository: TodoRepository = KoinJavaComponent.get(TodoRepository::class.java)

    /** Shows the screen in an activity as the app's navigator does, and lets its requests come back. */
    private fun <F : Fragment> open(screen: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        settle()
        return screen
    }

    /** Opens the screen of this number as the app does from outside a host: the host activity starts and shows it. */
    private inline fun <reified F : Fragment> openNumbered(number: Int, args: Arguments? = null): F {
        BackwardCompatibilityUtils.showScreen(app, number, args)
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        return host.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<F>().single()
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
    fun theTasksFunctionOpensTheChildsTasksAndAGoalAndATaskSwipedAwayIsRemoved() {
        repository.addTask(task("Feed the cat"), CHILD).blockingAwait()
        repository.addTask(task("Water the plants"), CHILD).blockingAwait()
        repository.addGoal(Goal.create(title = "Bike", requiredPoints = 10), CHILD).blockingAwait()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
        val child = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById(CHILD)!!

        // The menu's tasks function opens screen 12 for the child.
        ChildTasksFunction().showFunction(app, child, "menu")
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        val screen = host.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ChildTaskAndGoalFragment>().single()
        val today = screen.requireView().findViewById<RecyclerView>(R.id.today_tasks_recycler_view)
        val tasks = today.adapter as ParentTasksAdapter
        waitFor("the child's two tasks") { tasks.itemCount == 2 }
        assertTrue(texts(screen.requireView()).toString(), "Anna" in texts(screen.requireView()))

        // A task swiped away is removed on the server and the list loads again without it.
        tasks.deleteTask(0)
        waitFor("the task removed on the server") { repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.size == 1 }
        assertEquals(1, tasks.itemCount)

        // The avatar opens the child's name and gender screen; a girl named Anya is saved and comes back to the screen.
        screen.requireView().findViewById<View>(R.id.child_avatar_image_view).performClick()
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(ChildSettingsGenderActivity::class.java.name, request.intent.component!!.className)
        val settings = Robolectric.buildActivity(ChildSettingsGenderActivity::class.java, request.intent).setup().get()
        val next = settings.findViewById<View>(ru.gdemoideti.parent.R.id.nextButton)
        settings.findViewById<EditText>(R.id.etInputName).setText(" ")
        settings.findViewById<View>(R.id.girlPicture).performClick()
        assertFalse(next.isEnabled)
        settings.findViewById<EditText>(R.id.etInputName).setText("Anya")
        next.performClick()
        waitFor("the name saved") { settings.isFinishing }
        val saved = account.children.single { it.get("childId").asString == CHILD }
        assertEquals(listOf("Anya", "female"), listOf(saved.get("name").asString, saved.get("gender").asString))
        assertTrue(settings.isFinishing)
        shadowOf(host).receiveResult(request.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertTrue(texts(screen.requireView()).toString(), "Anya" in texts(screen.requireView()))
    }

    @Test
    fun tasksTurnedOffShowTheirOffStateUntilTurnedOnAgain() {
        repository.toggleTodoEnableState(CHILD).blockingAwait()
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
        val child = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById(CHILD)!!
        val screen = openNumbered<ChildTaskAndGoalFragment>(12, org.nordatra.app.newarch.screen.childtasksandgoals.ChildTasksAndGoalsArguments(child))
        val off = screen.requireView().findViewById<View>(R.id.disableLayout)
        assertEquals(View.VISIBLE, off.visibility)

        // Turning them on is sent to the server and the screen leaves its off state.
        off.findViewById<TextView>(R.id.turnOnButton).performClick()
        waitFor("the tasks on") { off.visibility == View.GONE }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        assertEquals("1", KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById(CHILD)!!.getSetting("todoEnabled"))
    }

    @Test
    fun tasksHistoryShowsTheTasksTheChildCompleted() {
        repository.addTask(task("Feed the cat"), CHILD).blockingAwait()
        repository.addTask(task("Water the plants"), CHILD).blockingAwait()
        val done = repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.first { it.title == "Feed the cat" }
        repository.sendTaskComplete(done.id, shouldApprove = true).blockingAwait()

        // The child's screen opens the history by its number.
        val history = openNumbered<TasksHistoryFragment>(80).requireView()
        waitFor("the completed task") { "Feed the cat" in texts(history) }
        val shown = texts(history)

        assertTrue(shown.toString(), "Feed the cat" in shown && "Water the plants" !in shown)
    }

    @Test
    fun theHistoryToggleTappedAfterTheUncompletedTabSlidesBackToTheCompletedTab() {
        val toggle = openNumbered<TasksHistoryFragment>(80).requireView().findViewById<DynamicWidthToggleView>(R.id.history_toggle)
        val left = toggle.findViewById<TextView>(org.nordatra.styles.parent.R.id.leftTextView)
        val right = toggle.findViewById<TextView>(org.nordatra.styles.parent.R.id.rightTextView)
        val selected = app.getColor(org.nordatra.tenetds.R.color.deep_900)
        // The uncompleted tab is picked once the history has loaded.
        waitFor("the uncompleted tab", Duration.ofSeconds(1)) { right.performClick(); right.currentTextColor == selected }

        // A tap on the toggle itself slides back to the completed tab.
        toggle.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(selected, left.currentTextColor)
    }

    @Test
    fun aGoalIsShownEditedAndRemovedThroughItsSheets() {
        repository.addGoal(Goal.create(title = "Bike", requiredPoints = 10), CHILD).blockingAwait()
        val goal = repository.getAllTaskAndGoals(CHILD).blockingGet().goals.single()
        // The child's screen opens the goal by its number, with the goal as its arguments.
        val goalScreen = openNumbered<GoalFragment>(79, GoalArguments(goal))
        assertTrue("Bike" in texts(goalScreen.requireView()))

        // The goal screen opens its editor; a blank title leaves saving off.
        AddEditGoalFragment.show(goalScreen.parentFragmentManager, goal)
        settle()
        val editor = goalScreen.parentFragmentManager.fragments.filterIsInstance<AddEditGoalFragment>().single()
        val title = editor.requireView().findViewById<EditText>(R.id.goalTitleEditText)
        val save = editor.requireView().findViewById<Button>(R.id.firstButton)
        title.setText(" ")
        assertFalse(save.isEnabled)
        title.setText("Red bike")
        save.performClick()
        waitFor("the goal renamed") { repository.getAllTaskAndGoals(CHILD).blockingGet().goals.single().title == "Red bike" }

        // Removing asks in its own sheet first.
        RemoveGoalFragment.show(goalScreen.parentFragmentManager, goal)
        settle()
        val remove = goalScreen.parentFragmentManager.fragments.filterIsInstance<RemoveGoalFragment>().single()
        remove.requireView().findViewById<Button>(R.id.firstButton).performClick()
        waitFor("the goal removed") { repository.getAllTaskAndGoals(CHILD).blockingGet().goals.isEmpty() }
    }

    @Test
    fun encouragementIsSentToTheChild() {
        val screen = openNumbered<EncouragementFragment>(48)
        screen.requireView().findViewById<EditText>(R.id.encouragementEditText).setText("Well done!")
        screen.requireView().findViewById<View>(R.id.doneButton).performClick()

        waitFor("the encouragement sent") { repository.getEncouragements(CHILD).blockingGet() == listOf("Well done!") }
    }

    @Test
    fun automaticTasksAreSwitchedOnForTheChild() {
        val screen = openNumbered<TogglePopupFragment>(31)
        assertTrue(screen.requireView().findViewById<View>(R.id.layoutSwitchAutoTask).isShown)

        screen.requireView().findViewById<SwitchCompat>(R.id.switch2).isChecked = true

        val children = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java)
        waitFor("the automatic tasks on") { children.getSelectedChild().isAutoTasksEnabled }
    }

    @Test
    fun aGoalIsCreatedOnlyOnceARewardIsPicked() {
        val screen = open(CreateGoalFragment.newInstance())
        screen.requireView().findViewById<EditText>(R.id.taskName).setText("Zoo trip")
        val done = screen.requireView().findViewById<View>(R.id.doneButton)
        done.performClick()
        settle()
        assertTrue(repository.getAllTaskAndGoals(CHILD).blockingGet().goals.isEmpty())

        // The rewards come from the task settings (20, 50 and 100 stars), then a row for a number of her own.
        val rewards = screen.requireView().findViewById<RecyclerView>(R.id.recyclerRewards)
        @Suppress("UNCHECKED_CAST")
        val adapter = rewards.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(4, adapter.itemCount)
        // The row of 50 stars, as the list shows it, is tapped.
        val row = adapter.onCreateViewHolder(rewards, adapter.getItemViewType(1)).also { adapter.onBindViewHolder(it, 1) }
        row.itemView.findViewById<View>(R.id.rootView).performClick()
        done.performClick()
        waitFor("the goal created") { repository.getAllTaskAndGoals(CHILD).blockingGet().goals.isNotEmpty() }

        val goal = repository.getAllTaskAndGoals(CHILD).blockingGet().goals.single()
        assertEquals(listOf("Zoo trip", 50), listOf(goal.title, goal.requiredPoints))
    }

    @Test
    fun anEditedGoalWithNoRewardPickedKeepsItsReward() {
        repository.addGoal(Goal.create(title = "Bike", requiredPoints = 50), CHILD).blockingAwait()
        val goal = repository.getAllTaskAndGoals(CHILD).blockingGet().goals.single()
        val screen = open(CreateGoalFragment.newInstance(goal))

        // The last row, for a number of her own, is picked and left empty: no reward is chosen.
        val rewards = screen.requireView().findViewById<RecyclerView>(R.id.recyclerRewards)
        @Suppress("UNCHECKED_CAST")
        val adapter = rewards.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val last = adapter.itemCount - 1
        val row = adapter.onCreateViewHolder(rewards, adapter.getItemViewType(last)).also { adapter.onBindViewHolder(it, last) }
        row.itemView.findViewById<View>(R.id.rootView).performClick()
        screen.requireView().findViewById<View>(R.id.doneButton).performClick()
        settle()

        assertEquals(50, repository.getAllTaskAndGoals(CHILD).blockingGet().goals.single().requiredPoints)
    }

    @Test
    fun aTaskIsCreatedFromItsScreenAndABlankTitleLeavesSavingOff() {
        // The child's tasks screen (12) opens the new-task screen by its number, from its empty day's card.
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
        val child = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById(CHILD)!!
        val list = openNumbered<ChildTaskAndGoalFragment>(12, org.nordatra.app.newarch.screen.childtasksandgoals.ChildTasksAndGoalsArguments(child))
        val screens = list.parentFragmentManager
        list.requireView().findViewById<View>(R.id.no_tasks_today_card_view).performClick()
        settle()
        val screen = screens.fragments.filterIsInstance<CreateTaskFragment>().single()
        val view = screen.requireView()
        val title = view.findViewById<EditText>(R.id.taskNameEditText)
        val done = view.findViewById<View>(R.id.doneButton)
        title.setText("  ")
        assertFalse(done.isEnabled)

        title.setText("Tidy the room")
        assertTrue(done.isEnabled)
        val rewards = view.findViewById<RecyclerView>(R.id.recyclerRewards)
        @Suppress("UNCHECKED_CAST")
        val adapter = rewards.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = adapter.onCreateViewHolder(rewards, adapter.getItemViewType(0)).also { adapter.onBindViewHolder(it, 0) }
        row.itemView.findViewById<View>(R.id.rootView).performClick()
        done.performClick()
        waitFor("the saved task in the tasks screen") {
            screens.fragments.none { it is CreateTaskFragment } && screens.fragments.filterIsInstance<ChildTaskAndGoalFragment>()
                .single().requireView().findViewById<RecyclerView>(R.id.today_tasks_recycler_view).adapter!!.itemCount == 1
        }

        val task = repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single()
        assertEquals(listOf("Tidy the room", 1), listOf(task.title, task.reward))
        // Saved, the sheet closes onto the tasks screen, which lists the new task.
        assertTrue(screens.fragments.none { it is CreateTaskFragment })
        val shown = screens.fragments.filterIsInstance<ChildTaskAndGoalFragment>().single()
        assertTrue(shown.requireView().isShown)
        assertEquals(1, shown.requireView().findViewById<RecyclerView>(R.id.today_tasks_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun aReachedGoalIsClosedFromItsSheetOnTheTasksScreen() {
        // The child earned the goal's two stars with an approved task.
        account.children.single { it.get("childId").asString == CHILD }.addProperty("todoPoints", "2")
        repository.addTask(task("Feed the cat"), CHILD).blockingAwait()
        val done = repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single()
        repository.sendTaskComplete(done.id, shouldApprove = true).blockingAwait()
        repository.addGoal(Goal.create(title = "Bike", requiredPoints = 2), CHILD).blockingAwait()
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
        val child = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById(CHILD)!!
        val screen = openNumbered<ChildTaskAndGoalFragment>(12, org.nordatra.app.newarch.screen.childtasksandgoals.ChildTasksAndGoalsArguments(child))

        // The reached goal's card opens the close-goal sheet, which offers to close it.
        waitFor("the reached goal's card") { texts(screen.requireView()).any { it.contains("Bike") } }
        screen.requireView().findViewById<View>(R.id.goal_main_container).performClick()
        settle()
        val sheet = screen.childFragmentManager.fragments.filterIsInstance<CloseGoalFragment>().single()
        val close = sheet.requireView().findViewById<View>(R.id.closeButton)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        waitFor("the goal closed") { repository.getAllTaskAndGoals(CHILD).blockingGet().goals.isEmpty() }
    }

    @Test
    fun theNewTasksIconIsPickedInTheColourAndIconDialog() {
        val screen = openNumbered<CreateTaskFragment>(13, TodoTaskArgument())
        val view = screen.requireView()
        view.findViewById<EditText>(R.id.taskNameEditText).setText("Walk the dog")

        // The icon block opens the dialog with the task settings' icons; the second icon is picked.
        view.findViewById<View>(R.id.chooseIcon).performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog() as SelectColorAndIconDialog
        val content = dialog.window!!.decorView
        content.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        content.layout(0, 0, 1080, 1920)
        val grid = content.findViewById<ViewGroup>(R.id.iconsGridLayout)
        assertEquals(6, grid.childCount)
        grid.getChildAt(1).performClick()
        settle()
        assertFalse(dialog.isShowing)

        val rewards = view.findViewById<RecyclerView>(R.id.recyclerRewards)
        @Suppress("UNCHECKED_CAST")
        val adapter = rewards.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = adapter.onCreateViewHolder(rewards, adapter.getItemViewType(0)).also { adapter.onBindViewHolder(it, 0) }
        row.itemView.findViewById<View>(R.id.rootView).performClick()
        view.findViewById<View>(R.id.doneButton).performClick()
        waitFor("the task saved") { repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.isNotEmpty() }
        assertEquals("https://localhost/todo-icons/book.png", repository.getAllTaskAndGoals(CHILD).blockingGet().tasks.single().icon)
    }

    @Test
    fun theNewTasksStartDateCanBePickedAWeekAhead() {
        val view = openNumbered<CreateTaskFragment>(13, TodoTaskArgument()).requireView()
        view.findViewById<View>(R.id.dateRepeatButton).performClick()
        view.findViewById<View>(R.id.selectDateRepeatButton).performClick()
        val picker = (ShadowDialog.getLatestDialog() as android.app.DatePickerDialog).datePicker
        assertTrue(picker.maxDate > System.currentTimeMillis() + 7 * 24 * 3600_000L)
    }

    @Test
    fun theOnboardingPopupsAwardCardCreatesTheSelectedChildsGoal() {
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
        // Nothing in the app opens the popup: it is shown by its own show(), over an activity.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        org.nordatra.app.newarch.screen.todo_parent.onboarding.TodoParentPopupFragment.show(activity)
        settle()
        val view = activity.findViewById<View>(R.id.card1).rootView
        view.findViewById<View>(R.id.card1).findViewById<View>(R.id.nextButton).performClick()
        view.findViewById<View>(R.id.card2).findViewById<View>(R.id.nextButton).performClick()
        val award = view.findViewById<View>(R.id.createAwardView)
        assertEquals(View.VISIBLE, award.visibility)
        // The first of the award form's own awards, with its price, is the goal.
        award.findViewById<ViewGroup>(R.id.awardContainer).getChildAt(0).performClick()
        award.findViewById<View>(R.id.nextButton).performClick()
        waitFor("the goal created") {
            view.findViewById<View>(R.id.finishAwardView).visibility == View.VISIBLE && repository.getAllTaskAndGoals(CHILD).blockingGet().goals.isNotEmpty()
        }
        val goal = repository.getAllTaskAndGoals(CHILD).blockingGet().goals.single()
        assertTrue(goal.requiredPoints > 0)
    }

    companion object {
        private const val CHILD = "12"
    }
}
