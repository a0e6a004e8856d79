package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Whether the selected child has chat messages the parent has not read yet, as it changes.
 */
interface FlagSource {
    fun observeHasNewMessage(): Flow<Boolean>
}
