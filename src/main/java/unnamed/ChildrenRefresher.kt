package unnamed

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.family.parent.ChildrenInteractor

/**
 * Reloads the parent's children from the backend (the parent screen asks for it when a child's
 * state changed behind it, e.g. the anti-removal app was uninstalled).
 */
class ChildrenRefresher : KoinComponent {

    private val childrenInteractor: ChildrenInteractor by inject()

    fun refresh(context: Context) {
        // A guess by name: the first commit holds only the callers.
        childrenInteractor.forceUpdate()
    }
}
