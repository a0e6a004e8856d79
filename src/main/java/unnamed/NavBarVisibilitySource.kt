package unnamed

import kotlinx.coroutines.flow.Flow

/** Whether the parent screen's bottom bar shows: the screen follows each value it gives. */
interface NavBarVisibilitySource {
    fun visibilityFlow(): Flow<Boolean>
}
