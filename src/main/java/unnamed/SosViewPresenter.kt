package unnamed

class SosViewPresenter(
    sosAnalytics: SosAnalytics,
    childrenUtils: ChildRepository2,
) : SosPresenter<MapView2>(
    sosAnalytics, childrenUtils
) {

    override fun setLoadingState(state: SosState, isLoading: Boolean) {
        // With no view left, nothing runs, not even the superclass update.
        viewRef?.get()?.let {
            super.setLoadingState(state, isLoading)
            it.showEmpty()
        }
    }
}
