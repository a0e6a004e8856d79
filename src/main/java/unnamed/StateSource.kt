/*
 * Exposes the big menu state as a stream of BigMenuState values.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface StateSource {

    fun getState(): Flow<BigMenuState>

}
