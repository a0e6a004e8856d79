/*
 * Abstract pair of operations: attach a flow and report success, or detach it and get back
 * nullable continuations.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class FlowSuspender<F> {

    abstract fun attach(flow: F): Boolean

    abstract fun detach(flow: F): Array<Continuation<Unit>?>
}
