package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.nordatra.app.newarch.model.todo.Task
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTaskAndGoalFragment
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTaskAndGoalModule
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTasksAndGoalsArguments
import org.nordatra.app.newarch.screen.parent_accesspopup.AccessModule
import org.nordatra.app.newarch.screen.todo_parent.completed_popuptask.CompletedTaskModule
import org.nordatra.app.newarch.screen.todo_parent.completedtasks.CompletedChildTaskArgument
import org.nordatra.app.newarch.screen.todo_parent.completedtasks.CompletedChildTaskFragment
import org.nordatra.app.newarch.screen.todo_parent.completedtasks.CompletedChildTaskModule
import org.nordatra.app.newarch.screen.todo_parent.creategoal.CreateGoalArgument
import org.nordatra.app.newarch.screen.todo_parent.creategoal.CreateGoalFragment
import org.nordatra.app.newarch.screen.todo_parent.creategoal.CreateGoalModule
import org.nordatra.app.newarch.screen.todo_parent.createtask.CreateTaskModule
import org.nordatra.app.newarch.screen.todo_parent.createtask.TodoTaskArgument
import org.nordatra.app.newarch.screen.todo_parent.edit_task.EditTaskModule
import org.nordatra.app.newarch.screen.todo_parent.encouragement.EncouragementFragment
import org.nordatra.app.newarch.screen.todo_parent.encouragement.EncouragementModule
import org.nordatra.app.newarch.screen.todo_parent.goal.edit.AddEditGoalModule
import org.nordatra.app.newarch.screen.todo_parent.goal.remove.RemoveGoalModule
import org.nordatra.app.newarch.screen.todo_parent.goal.screen.GoalArguments
import org.nordatra.app.newarch.screen.todo_parent.goal.screen.GoalFragment
import org.nordatra.app.newarch.screen.todo_parent.goal.screen.GoalModule
import org.nordatra.app.newarch.screen.todo_parent.history.TasksHistoryFragment
import org.nordatra.app.newarch.screen.todo_parent.history.TasksHistoryModule
import org.nordatra.app.newarch.screen.todo_parent.onboarding.TodoParentPopupModule
import org.nordatra.app.newarch.screen.todo_parent.togglepopup.TogglePopupFragment
import org.nordatra.app.newarch.screen.todo_parent.togglepopup.TogglePopupModule
import org.nordatra.app.newarch.screen.todoparent.createtask.CreateTaskFragment
import org.nordatra.app.newarch.service.todo.TodoDataInjectionModule
import org.nordatra.base.navigation.Screen
import org.nordatra.base.utils.ResourceWrapper

/**
 * Definitions for tasks and goals, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/todo/TodoDataInjectionModule.kt, screen/childtasksandgoals/ChildTaskAndGoalModule.kt (in), screen/todo_parent, unnamed/KoinModules2.kt, unnamed/CompletedPopupModule.kt.
 */
object TasksModule {
    fun createModule(): Module = module {
        includes(
            TodoDataInjectionModule.create(),
            GoalModule.create(),
            CreateGoalModule.create(),
            CreateTaskModule.create(),
            AddEditGoalModule.create(),
            RemoveGoalModule.create(),
            TasksHistoryModule.create(),
            EncouragementModule.create(),
            TodoParentPopupModule.create(),
            TogglePopupModule.create(),
            CompletedTaskModule.create(),
            CompletedChildTaskModule.create(),
            EditTaskModule.create(),
            AccessModule.create(),
            ChildTaskAndGoalModule.create(),
        )
        // The completed task's popup (CompletedPopupTaskFragment) over the task it is given.
        viewModel { (task: Task) -> CompletedPopupTaskPresenter(task, get(), get()) }
        // ModelModule's string and resource reader (the goal screens read their texts through it).
        single { ResourceWrapper(androidContext()) }
        // The screens other screens open by number.
        single(named("screen:12")) { Screen(12) { ChildTaskAndGoalFragment.create(it as ChildTasksAndGoalsArguments) } }
        single(named("screen:48")) { Screen(48) { EncouragementFragment.newInstance() } }
        single(named("screen:31")) { Screen(31) { TogglePopupFragment.newInstance() } }
        single(named("screen:80")) { Screen(80) { TasksHistoryFragment.newInstance() } }
        single(named("screen:23")) {
            Screen(23) { val args = it as CreateGoalArgument; CreateGoalFragment.newInstance(args.goal, args.from) }
        }
        single(named("screen:13")) {
            Screen(13) { val args = it as TodoTaskArgument; CreateTaskFragment.newInstance(args.task, args.canEdit) }
        }
        single(named("screen:16")) {
            Screen(16) { val args = it as CompletedChildTaskArgument; CompletedChildTaskFragment.newInstance(args.child, args.selectedTaskId, args.fromPush) }
        }
        single(named("screen:79")) { Screen(79) { GoalFragment.newInstance((it as GoalArguments).goal) } }
    }
}
