/*
 * Presenter contract: binds an optional view within a scope, toggles loading per state, and
 * releases.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

interface ScreenPresenter<V : MapMainView> {

    fun release()

    fun setLoadingState(state: MapMainState, isLoading: Boolean)

    fun bindView(
        scope: CoroutineScope,
        view: V?,
    )
}
