package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Item with selection, check and count state; stateFlow exposes count updates.
 */
interface SelectableState {
    val isSelected: Boolean
    val isChecked: Boolean
    fun setSelected(isSelect: Boolean)
    fun stateFlow(): Flow<SignalCountState>
    suspend fun reset()
    suspend fun status(): SignalStatus
    val isActive: Boolean
    val count: Int
    fun toggle()
    fun position(): Int
}
