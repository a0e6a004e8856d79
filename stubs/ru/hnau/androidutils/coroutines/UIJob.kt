// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.coroutines

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs blocks on the main thread in [scope] (ended with it); an error of a block goes to
 * [errorsHandler] instead of ending the scope.
 */
class UIJob(
    private val scope: CoroutineScope,
    private val errorsHandler: (Throwable) -> Unit,
) {

    operator fun invoke(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main) {
        try {
            block()
        } catch (ex: CancellationException) {
            throw ex
        } catch (th: Throwable) {
            errorsHandler(th)
        }
    }
}
