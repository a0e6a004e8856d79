/*
 * Exposes a single Boolean as a StateFlow, so collectors always receive a current value.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

interface PromoInteractor {
    fun observeBoolean(): StateFlow<Boolean>
}
