/*
 * Presenter for a child map screen that starts and stops a live recording and reacts to its state.
 * On attach it shows either the timeline or the child selector, depending on whether the recording
 * controller is started. It then subscribes to the state stream on the main thread, and that
 * subscription is tied to the view. Stopping records analytics and ends the session timer when the
 * state is None. It also shows a short-session screen for runs under 180 seconds and uses the stop
 * result to pause tracking and maybe open a referral screen. The controller is released after all
 * of this.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

class LiveStopPresenter(
    dependency: PresenterDependency,
    private val liveInteractor: RecordingController,
    private val stopAfterStartReasonMetricMeter: SessionTimer,
    private val liveAnalytics: CaseAnalyticsTracker,
    private val referralStarter: ReferralStarter,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val liveRouter: SoundAroundFlow,
    private val stopSoundStopExperiment: ExperimentOffersPolicy,
    private val liveSessionProvider: LiveSessionProvider,
    private val minutesUnlimReminderInteractor: MinutesUnlimitedReminder,
    private val paywallNOpenInteractor: GoalController,
    private val protectionLevelInteractor: ChildActions,
    private val childrenUtils: ChildRepository2,
) : BasePresenter<ChildMapView>(dependency) {

    /**
     * Null until the first emission, so the first state always updates the view.
     */
    private var state: LiveState? = null

    override fun attachView(view: ChildMapView) {
        super.attachView(view)
        // The initial view is set from isStarted before any state arrives, and the subscription
        // only reacts to later changes.
        updateStopState()
        subscribeToState()
        view.setLocationVisible(stopSoundStopExperiment.isEnabled())
    }

    fun stopLiveSession() {
        paywallNOpenInteractor.setEnabled(true)
        minutesUnlimReminderInteractor.markButtonClicked()
        liveSessionProvider.startSession()
        liveAnalytics.trackListenLiveClicked()
        liveInteractor.start()
    }

    fun onStopClicked(requireActivity: FragmentActivity) {
        handleStopRequest(requireActivity)
    }

    fun refreshStopState() {
        // Cancels first, so isStarted is read from the cancelled controller.
        liveInteractor.cancel()
        updateStopState()
    }

    private fun subscribeToState() {
        addViewDisposable(
            liveInteractor.getStateFlow().observeOn(Schedulers2.mainThread()).subscribe {
                onNewState(it)
            }
        )
    }

    private fun onNewState(state: LiveState) {
        val runBlocking = this.state
        // Acts only on the first state or when isActive flips: inactive to active shows the
        // placeholder, while inactive to inactive leaves the view as it is.
        if (runBlocking == null || runBlocking.isActive() != state.isActive()) {
            if (state.isActive()) {
                view?.showMapPlaceholder()
            } else {
                view?.hideChildSelector()
            }
        }
        this.state = state
    }

    private fun handleStopRequest(requireActivity: FragmentActivity) {
        paywallNOpenInteractor.setEnabled(true)
        // Read before stop() so analytics and the timer see the state as it was when the user
        // pressed stop.
        val isNoneState = liveInteractor.getState() == LiveState.None
        // The stop reason is set only when tracking is allowed, but trackStoppedByUser below is
        // always called.
        if (liveAnalytics.isTrackingAllowed()) {
            liveAnalytics.setTrackEventFinished(true)
            liveAnalytics.setStopReason("stopped_by_user")
        }
        liveAnalytics.trackStoppedByUser(isNoneState)
        if (isNoneState) {
            stopAfterStartReasonMetricMeter.stop(DisconnectReason.Normal)
        }
        val result = liveInteractor.stop()
        // Zero elapsed seconds skips the check; 120 seconds shows the short-session screen and 180
        // does not.
        if (liveInteractor.getElapsedSeconds() > 0) {
            val d = liveInteractor.getElapsedSeconds()
            if (d < 180) {
                liveRouter.showShortSessionScreen(false, true)
            }
        }
        // A result of 12 only pauses tracking; 30 also records the feature use and opens the
        // referral screen only if shouldShowFunction agrees.
        if (result >= 10) {
            protectionLevelInteractor.pauseTracking(childrenUtils.getName())
        }
        if (result >= 25) {
            val feature = PaywallFeature.SOUND_AROUND
            successCaseInteractor.recordFunctionUsed(feature)
            if (successCaseInteractor.shouldShowFunction(feature, "live")) {
                referralStarter.openReferralSuccess(feature, "live", requireActivity)
            }
        }
        // Release runs last on every path, after stop() and its result have been used.
        liveInteractor.release()
    }

    private fun updateStopState() {
        if (liveInteractor.isStarted()) {
            view?.showTimeline()
        } else {
            view?.openChildSelector()
        }
    }
}
