package unnamed

import kotlinx.coroutines.flow.StateFlow as ValueStream

/**
 * Supplies the enabled flag as a stream of Boolean values.
 */
interface FlagSource {
    fun getEnabled(): ValueStream<Boolean>
}
