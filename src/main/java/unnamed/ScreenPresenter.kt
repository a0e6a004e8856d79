package unnamed

interface ScreenPresenter<V : MapView> {

    fun release()

    fun setLoadingState(state: ViewState, isLoading: Boolean)

    /**
     * The caller supplies the scope, so cancelling it is up to the caller.
     */
    fun bindView(
        scope: CoroutineScope,
        view: V,
    )
}
