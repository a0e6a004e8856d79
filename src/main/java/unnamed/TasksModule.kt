package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.service.todo.TodoDataInjectionModule

/**
 * Definitions for tasks and goals, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/todo/TodoDataInjectionModule.kt, screen/childtasksandgoals/ChildTaskAndGoalModule.kt, screen/todo_parent, unnamed/KoinModules2.kt, unnamed/CompletedPopupModule.kt.
 */
object TasksModule {
    fun createModule(): Module = module {
        includes(
            TodoDataInjectionModule.create(),
        )
    }
}
