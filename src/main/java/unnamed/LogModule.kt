package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Makes the process's log tree available to the classes that read or send the stored logs.
 */
object LogModule {
    fun createModule(logTree: LogTree): Module = module {
        single { logTree }
    }
}
