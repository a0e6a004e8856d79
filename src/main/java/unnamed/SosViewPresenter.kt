/*
 * Presents the SOS map view. Loading-state updates apply only while a view is present, and each
 * one then also shows that view's empty state.
 */
package unnamed

import org.nordatra.app.separation.sos.SosAnalytics

class SosViewPresenter(
    sosAnalytics: SosAnalytics,
    childrenUtils: ChildRepository2,
) : SosPresenter<MapView2>(
    sosAnalytics, childrenUtils
) {

    override fun setLoadingState(state: MapMainState, isLoading: Boolean) {
        getViewRef()?.get()?.let {
            super.setLoadingState(state, isLoading)
            it.showEmpty()
        }
    }
}
