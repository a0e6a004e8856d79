package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

// Uncaught exceptions in this context are ignored by an empty handler.
fun createSilentContext(
    parent: Job? = null
): CoroutineContext = SupervisorJob(parent) + CoroutineExceptionHandler { _, _ -> }
