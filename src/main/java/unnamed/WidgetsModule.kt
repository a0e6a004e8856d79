package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for home-screen widgets, one of the modules App starts: the location widget's.
 */
object WidgetsModule {
    fun createModule(): Module = module {
        includes(LocationWidgetModule.createModule())
    }
}
