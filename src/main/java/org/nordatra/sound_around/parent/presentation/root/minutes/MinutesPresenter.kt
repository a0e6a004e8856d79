package org.nordatra.sound_around.parent.presentation.root.minutes

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveSecondsStatus
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter

/**
 * The minutes panel of the sound screen: the balance left, its status (enough, low, spent), the
 * connecting loader and the button that buys more minutes. An unlimited balance hides the panel.
 */
class MinutesPresenter(
    dependency: BasePresenterDependency,
    private val liveInteractor: LiveInteractor,
    private val liveRouter: LiveRouter,
    private val liveAnalytics: LiveAnalytics,
    private val stopAfterStartReasonMetricMeter: StopAfterStartReasonMetricMeter,
    private val secondPackDiscountInteractor: SecondPackDiscountInteractor,
    private val appPreferencesProvider: AppPreferencesProvider,
) : BasePresenter<MinutesContract.View>(dependency), MinutesContract.Presenter {

    private var status: LiveSecondsStatus? = null
    private var lastState: LiveState = LiveState.Stopped

    /** The state whose loader or layout the view shows: each is shown once, not on every tick. */
    private var shownState: LiveState? = null

    /** The strip loader is the newer one; German users keep the round indicator. */
    private val isStripLoader: Boolean get() = !appPreferencesProvider.isDE

    override fun attach(view: MinutesContract.View) {
        super.attach(view)
        Observable.combineLatest(liveInteractor.observeState(), liveInteractor.observeSeconds()) { state, seconds ->
            state to seconds
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (state, seconds) -> onUpdate(state, seconds) }
            .disposeOnDetach()
        secondPackDiscountInteractor.observeHasDiscount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.view?.showHasDiscount(it) }
            .disposeOnDetach()
    }

    private fun onUpdate(state: LiveState, seconds: Int) {
        val view = view ?: return
        if (liveInteractor.isUnlimited()) {
            view.hide()
            return
        }
        view.show()
        val newStatus = LiveSecondsStatus.of(seconds, unlimited = false)
        if (newStatus != status) trackStatus(newStatus)
        if (state == LiveState.Stopped) {
            if (shownState == LiveState.Connecting) {
                // The connection ended before any sound came: the loader starts afresh next time.
                view.resetLoader()
                view.resetTimer()
            }
            shownState = state
        }
        status = newStatus
        lastState = state
        view.showState(state, seconds.coerceAtLeast(0), newStatus)
    }

    private fun trackStatus(newStatus: LiveSecondsStatus) {
        when (newStatus) {
            LiveSecondsStatus.LowSeconds -> liveAnalytics.trackLowSeconds()
            LiveSecondsStatus.NoSeconds ->
                // The minutes ended while listening: the session stops for want of minutes.
                if (lastState.isActive) {
                    stopAfterStartReasonMetricMeter.stop(StopAfterStartReasonMetricMeter.REASON_NO_MINUTES)
                } else {
                    liveAnalytics.trackNoSeconds()
                }
            LiveSecondsStatus.Normal -> Unit
        }
    }

    override fun onClickGetMoreMinutes() {
        liveAnalytics.trackBuy()
        liveRouter.goBuyMinutes(status == LiveSecondsStatus.NoSeconds)
    }

    override fun onShowOrHideStripLoader() {
        if (shownState == LiveState.Connecting) return
        shownState = LiveState.Connecting
        if (isStripLoader) {
            liveAnalytics.setTrackEventFinish(false)
            liveAnalytics.trackStartConnectingWithNewLoader()
            view?.showStripLoader()
        } else {
            view?.hideStripLoader()
        }
    }

    override fun onShowFinishLoader(state: LiveState) {
        if (shownState == state) return
        val wasConnecting = shownState == LiveState.Connecting
        shownState = state
        if (wasConnecting && isStripLoader) view?.showFinishLoader() else view?.showUiDuringPlayback()
    }

    override fun onStopTimer(totalTime: Long) {
        if (liveAnalytics.isNeedTrackEventFinish()) {
            liveAnalytics.setTrackEventFinish(true)
            liveAnalytics.trackEventSuccessConnect(REASON_SUCCESS, totalTime)
        }
    }

    private companion object {
        const val REASON_SUCCESS = "success"
    }
}
