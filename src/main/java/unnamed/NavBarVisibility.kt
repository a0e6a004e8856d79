package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The parent screen's bottom bar: shown, and nothing in the program hides it. */
class NavBarVisibility : NavBarVisibilitySource {

    private val visible = MutableStateFlow(true)

    override fun visibilityFlow(): Flow<Boolean> = visible
}
