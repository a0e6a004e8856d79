/*
 * Registers a Koin factory, so each request gets a new TasksHistoryPresenter with three resolved
 * dependencies.
 */
package org.nordatra.app.newarch.screen.todo_parent.history

import org.koin.core.module.Module
import org.koin.dsl.module

object TasksHistoryModule {
    fun create(): Module {
        return module { factory { TasksHistoryPresenter(get(), get(), get()) } }
    }
}
