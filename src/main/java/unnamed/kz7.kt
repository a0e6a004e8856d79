package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A [StateFlow] whose value can be set directly or atomically replaced with [g].
 */
interface kz7<T> : StateFlow<T>, MutableSharedFlow<T> {
    fun g(expect: T, update: T): Boolean
    /**
     * Redeclared as var so the value can also be set directly.
     */
    override var value : T
}
