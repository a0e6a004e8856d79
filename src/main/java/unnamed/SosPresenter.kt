/*
 * Base presenter that switches a map screen into its SOS mode. It holds the view weakly, together
 * with a coroutine scope. On each loading-state update it sets the focus button, the message flag
 * and the visibility of each layer, hides search, route, buildings, zones and the pingo, and
 * records an analytics event for the current child. bindView must come first for setLoadingState
 * to change anything, and release drops both references.
 */
package unnamed

import java.lang.ref.WeakReference
import org.nordatra.app.separation.sos.SosAnalytics
import kotlinx.coroutines.CoroutineScope

abstract class SosPresenter<V : MapMainView>(
    private val sosAnalytics: SosAnalytics,
    private val childrenUtils: ChildRepository2
) : ScreenPresenter<V> {

    private var viewRef: WeakReference<V>? = null
    private var scope: CoroutineScope? = null

    protected fun getViewRef(): WeakReference<V>? = viewRef

    protected fun getScope(): CoroutineScope? = scope

    /**
     * Обновление состояния загрузки.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        // Search is shown only while not loading, and the loader is hidden in both cases.
        viewRef?.get()?.apply {
            setSearchVisible(isLoading.not())
            setLoaderVisible(false)
        }
    }

    /**
     * Аналитика.
     */
    private fun trackSosOpened() {
        val child = childrenUtils.getChild()
        // A null child id or device id is sent as an empty string.
        sosAnalytics.trackSosViewOnMapShowed(child.childId.orEmpty(), child.deviceUid.orEmpty())
    }

    override fun release() {
        viewRef = null
        scope = null
    }

    override fun setLoadingState(state: MapMainState, isLoading: Boolean) {
        viewRef?.get()?.apply {
            setFocusButtonType(FocusButtonType.SOS_WITH_LIVE)
            setHasMessages(state.hasMessages)
            // The analytics event fires on every call that reaches a live view, not only on the
            // first.
            trackSosOpened()
            setSafeZonesVisible(true)
            hidePingo()
            updateLoadingState(isLoading)
            setPingoVisible(false)
            setRouteVisible(false)
            setLoading(false)
            setBuildingsVisible(false)
            setZonesVisible(false)
            setSearchEnabled(false)
            setSearchBarVisible(false)
        }
    }

    override fun bindView(scope: CoroutineScope, view: V?) {
        this.viewRef = WeakReference(view)
        this.scope = scope
        view?.setFocusButtonType(FocusButtonType.SOS_WITH_LIVE)
    }
}
