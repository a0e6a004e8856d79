/*
 * Presenter that logs an analytics event whenever its view attaches. On stopLive it ends the live
 * session, logs a click, starts the recording controller and closes the view.
 */
package unnamed

class LiveStreamPresenter(
    dependency: Dependency,
    private val liveInteractor: RecordingController,
    private val liveAnalytics: CaseAnalyticsTracker,
    private val sessionProvider: LiveSessionProvider,
) : BasePresenter<ReferralChildView>(dependency), LiveStreamContract.Presenter {

    override fun attachView(view: ReferralChildView) {
        super.attachView(view)

        liveAnalytics.trackNoInternetPopupShown()
    }

    override fun stopLive() {
        sessionProvider.stop()
        liveAnalytics.trackListenLiveClicked()
        liveInteractor.start()
        view?.close()
    }
}
