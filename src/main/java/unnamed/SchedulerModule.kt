package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.service.DataDomainBaseModule

/**
 * Definitions for coroutine dispatchers and schedulers, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/DataDomainBaseModule.kt (CoroutineDispatchers, in).
 */
object SchedulerModule {
    fun createModule(): Module = module {
        includes(DataDomainBaseModule.create())
    }
}
