/*
 * Runs two streams while the user waits for a watch to report its location. One is a three-minute
 * countdown that ends on an error dialog. The other is a poll that forces a children sync until an
 * unapproved watch child has a non-zero location time, then asks the view to show the watch
 * status. Both start on attach and are passed to disposeOnCleared.
 */
package org.nordatra.app.newarch.screen.watch.sms.location

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.app.newarch.screen.watch.error.WatchErrorFragment
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.ChildStatus

class WatchLocationPresenter(
    dependency: BasePresenterDependency,
    private val childrenInteractor: ChildrenInteractor
) : BasePresenter<WatchLocationContract.View>(dependency), WatchLocationContract.Presenter {

    /**
     * Seconds left; it starts at 180 and is decremented after each display.
     */
    private var timeout: Int = 60 * 3

    override fun attach(view: WatchLocationContract.View) {
        super.attach(view)
        startTimer()
        checkLocationTime()
    }

    override fun closeStack() {
        navigator?.closeDialogStack()
    }

    private fun checkLocationTime() {
        // Each attempt, including every retry, waits 3 seconds first, because retry resubscribes
        // from just(1).
        Observable.just(1)
            .delay(3, TimeUnit.SECONDS)
            .map {
                // Each failure below is raised with error() so that retry() resubscribes; retry
                // without a count keeps polling with no limit.
                if (!childrenInteractor.forceUpdateSyncWithBooleanResult()) {
                    error("child not updated")
                }
                val child = childrenInteractor.getChildren().firstOrNull { it.isWatch() && it.status != ChildStatus.approved }
                    ?: error("child should be")
                val childLocation = child.childLocation
                if (childLocation == null || childLocation.time == 0L) {
                    error("child should have location")
                }
            }
            .retry()
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe {
                view?.showWatchStatusWithRelaunch()
            }
            .disposeOnCleared()
    }

    private fun startTimer() {
        // Ticks at 0, 1, 2 ... seconds. take(180) gives 180 updates showing 3:00 down to 0:01,
        // then completes.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60 * 3)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .doOnComplete {
                // Fires once all 180 ticks have passed.
                showErrorScreen()
            }
            .subscribe {
                updateTime()
                timeout--
            }
            .disposeOnCleared()
    }

    private fun showErrorScreen() {
        analytics.track(AnalyticsEvent.Empty("watch_diagnostic_dead_end"))

        val fragment = WatchErrorFragment.newInstance(WatchConnectStatus.WATCH_NOT_CONNECTED)
        navigator?.showDialog(fragment, "watch_error", true)
    }

    private fun updateTime() {
        // Example: a timeout of 125 gives 2 minutes and 125 - 120 = 5 seconds.
        val minutes = timeout / 60
        val seconds = timeout - minutes * 60

        view?.updateTime(minutes, seconds)
    }
}
