package unnamed

import kotlinx.coroutines.flow.Flow

/** The feed's small menu row as it changes (the small menu's counterpart of StateSource). */
interface MenuStateSource {
    fun getState(): Flow<MenuState2>
}
