package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The context of the app's background work. */
fun backgroundContext(): CoroutineContext = Dispatchers.IO
