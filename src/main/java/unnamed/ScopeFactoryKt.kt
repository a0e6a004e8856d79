/*
 * Wraps coroutine scopes or contexts in ScopeWrapper. The default scope runs on the immediate main
 * dispatcher when one is available and adds a SupervisorJob, so one failed child doesn't cancel
 * its siblings.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

fun CoroutineScope.createScope(): ScopeWrapper = ScopeWrapper(this)

fun createDefaultScope(): ScopeWrapper {
    // Falls back to an empty context where no main dispatcher is available
    val context: CoroutineContext = try {
        Dispatchers.Main.immediate
    } catch (e: NotImplementedError) {
        EmptyCoroutineContext
    } catch (e: IllegalStateException) {
        EmptyCoroutineContext
    }
    return ScopeWrapper(context + SupervisorJob())
}
