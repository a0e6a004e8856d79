/*
 * Drives the operator-detection screen: on attach it starts a countdown and a diagnostic request
 * for the given phone, both on the networking scheduler with results on the main thread. A
 * diagnostic result opens the SMS screen, opens an instruction error screen, or polls again after
 * five seconds. When the countdown ends it shows the error screen unless resultShown was set by
 * one of the first two outcomes. Every subscription is registered with disposeOnCleared.
 */
package org.nordatra.app.newarch.screen.watch.operator

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.app.newarch.screen.watch.error.WatchErrorFragment
import org.nordatra.app.newarch.screen.watch.sms.WatchSmsFragment
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

import timber.log.Timber

class DetectOperatorPresenter(
    private val repository: WatchRepository,
    dependency: BasePresenterDependency,
    private val phone: String,
    private val time: Int
) : BasePresenter<DetectOperatorContract.View>(dependency), DetectOperatorContract.Presenter {

    /**
     * Seconds left for display, counting down from time once per tick.
     */
    private var timeout = time
    /**
     * Set when the diagnostic opened a result screen, so the end of the countdown does not also
     * open the error screen.
     */
    private var resultShown = false

    init {
        analytics.track(AnalyticsEvent.Empty("watch_diagnostic_start"))
    }


    override fun attach(view: DetectOperatorContract.View) {
        super.attach(view)
        // The timer starts first, so the countdown and the diagnostic run together, and each
        // attach starts both again.
        startTimer()
        runDiagnostic()
    }


    private fun runDiagnostic() {
        val disposable = repository.getDiagnosticData(phone)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    // If both flags are set, the SMS outcome wins over the instructions.
                    if (it.shouldSendMessages) {
                        analytics.track(
                            AnalyticsEvent.Map(
                                "watch_diagnostic_sms",
                                mapOf("sms" to phone)
                            )
                        )
                        // Adds a leading plus when missing, so 79001234567 becomes +79001234567,
                        // while a number that already starts with + is kept.
                        val watchPhone =
                            if (phone.startsWith("+")) phone else "+$phone"
                        resultShown = true
                        navigator?.showDialog(
                            WatchSmsFragment.newInstance(
                                watchPhone,
                                it.messages ?: emptyList()
                            ),
                            "watch_send_sms",
                            true
                        )
                    } else if (it.shouldShowInstruction) {
                        // The empty fallback is used only for analytics, and the dialog receives
                        // the nullable title and text unchanged.
                        val title = it.instructions?.title ?: ""
                        analytics.track(
                            AnalyticsEvent.Map(
                                "watch_diagnostic_instruction",
                                mapOf("title" to title)
                            )
                        )
                        resultShown = true
                        navigator?.showDialog(
                            WatchErrorFragment.newInstance(
                                status = WatchConnectStatus.OPERATOR_NEED_DETECT,
                                header = it.instructions?.title,
                                desc = it.instructions?.text
                            ), "watch_error", true
                        )
                    } else {
                        // Nothing to act on yet: poll again after a delay
                        val retryDisposable = Completable.timer(5, TimeUnit.SECONDS)
                            .subscribeOn(LocalSchedulers.networking())
                            .observeOn(LocalSchedulers.mainThread())
                            .subscribe { runDiagnostic() }
                        // Each poll schedules at most one more request, so polling goes on until a
                        // result screen opens, a request fails, or the presenter is cleared.
                        disposeOnCleared(retryDisposable)
                    }
                },
                {
                    Timber.e(it, "Failed to get diagnostic data")
                    // A failed request shows the unexpected-error screen at once, without waiting
                    // for the countdown.
                    showErrorScreen()
                })
        disposeOnCleared(disposable)
    }

    override fun closeStack() {
        navigator?.closeDialogStack()
    }

    private fun startTimer() {
        // Zero initial delay plus take(time) gives exactly time ticks, then the error screen unless a
        // result was shown. A time of 0 completes at once.
        resultShown = false
        val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(time.toLong())
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .doOnComplete { if (!resultShown) showErrorScreen() }
            .subscribe {
                // updateTime runs before the decrement, so with time 3 the view shows 3, 2 and 1,
                // and then completion fires.
                updateTime()
                timeout--
            }
        disposeOnCleared(disposable)
    }

    private fun showErrorScreen() {
        navigator?.showDialog(
            WatchErrorFragment.newInstance(status = WatchConnectStatus.UNEXPECTED),
            "watch_error",
            true
        )
    }

    private fun updateTime() {
        // Splits the seconds into minutes and remainder, so a timeout of 125 gives 2 minutes and 5
        // seconds.
        val min = timeout / 60
        val sec = timeout - min * 60
        view?.updateTime(min, sec)
    }

}
