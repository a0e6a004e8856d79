/*
 * Runs a three-minute wait screen for a watch. When a view attaches, two streams start on the io
 * scheduler and deliver on main, both kept by addDisposable. A one-second countdown pushes minutes
 * and seconds to the view through secondsLeft, and when it runs out it shows an error dialog. A
 * poll calls onFinished once an unapproved watch child with a known location appears. The two
 * streams don't stop each other.
 */
package unnamed

import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.watch.error.WatchErrorFragment

class ChildWatchPresenter(
    dependency: Dependency,
    private val childrenInteractor: ChildrenInteractor,
    private val childLocationsProvider: ChildLocationsProvider
) : BasePresenter<CountdownListener>(
    dependency
) {
    /**
     * Starts at 180 to match take(180L). The first tick shows 3:00 and the last shows 0:01, so
     * 0:00 is never displayed before completion.
     */
    private var secondsLeft = 180
    override fun attachView(view: CountdownListener) {
        super.attachView(view)
        startCountdown()
        startLocationCheck()
    }

    fun closeScreen() {
        navigator?.clearStack()
    }

    // Re-checks every 3 seconds until an unapproved watch with a known location is found
    private fun startLocationCheck() {
        addDisposable(
            Observable.just(1)
                .delay(3, TimeUnit.SECONDS)
                .map {
                    // Any failed check throws, and retry() resubscribes from Observable.just. Each
                    // new attempt waits the 3-second delay again, with no attempt limit.
                    check(childrenInteractor.isUpdated()) { "child not updated" }
                    val children = childrenInteractor.getChildren()
                    // Picks the first watch-type child that isn't approved. Only that child's
                    // location is checked.
                    val watch = children.firstOrNull {
                        it.isWatch && it.status != ChildApprovalStatus.approved
                    }
                    checkNotNull(watch) { "child should be" }
                    check(
                        childLocationsProvider.hasLocation(
                            watch.childId
                        )
                    ) { "child should have location" }
                }
                .retry()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.main())
                .subscribe(
                    Consumer {
                        // Reached only after every check in map passes. The countdown keeps
                        // running regardless.
                        view?.onFinished()
                    }
                )
        )
    }

    private fun startCountdown() {
        addDisposable(
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(180L)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.main())
                .doOnComplete {
                    // Fires after the 180th tick, about 179 seconds after the first one, because
                    // interval starts with no initial delay.
                    showErrorScreen()
                }
                .subscribe(
                    Consumer {
                        // The text updates before the decrement, so the value shown first is the
                        // full 180 seconds.
                        updateTimerText()
                        secondsLeft--
                    }
                )
        )
    }

    private fun showErrorScreen() {
        tracker.track(AnalyticsEvent.Empty("watch_diagnostic_dead_end"))
        val fragment = WatchErrorFragment.newInstance(
            ConnectionStatus.WATCH_NOT_CONNECTED
        )
        navigator?.showDialog2(fragment, "watch_error", true)
    }

    private fun updateTimerText() {
        val minutes = secondsLeft / 60
        // For example, 125 seconds gives 2 minutes, then 125 - 120 = 5 seconds.
        val seconds = secondsLeft - minutes * 60
        view?.onCountdown(minutes, seconds)
    }
}
