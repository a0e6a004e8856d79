/*
 * Drives the parent-side signal screen. On resume it fetches the signal status for the current
 * child, maps the server's status string to a NoiseStatus and tells the view which state to show,
 * polling again while a signal is still in progress. A tap on send checks a per-child counter kept
 * in SignalPreferences against the free limit and the billing flags before calling the repository.
 * Status requests and polling share one CompositeDisposable, which onPause clears and each send
 * clears first, so polling runs only between resume and pause.
 */
package org.nordatra.signal.parent

import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.base.utils.ext.onErrorRetryWithDelay
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.child.api.ChildProvider
import org.nordatra.network.NetworkUtils
import org.koin.core.component.KoinComponent

/**
 * Raw values of the status field in the server response; mapStatus turns any other value, null
 * included, into NoiseStatus.none.
 */
private const val STATE_QUERY = "query"
private const val STATE_PLAYING = "playing"
private const val STATE_APPROVED = "approved"

// Задержка между повторными попытками запроса статуса при ошибке
private const val INTERVAL_MS = 500L

// Максимальное количество повторных попыток запроса статуса при ошибке
private const val MAX_FILTERED_ERRORS_COUNT = 18L

// Интервал между запросами на сервер, чтобы опрашивать его о состоянии сигнала при отправленном сигнале
private const val REPEAT_PERIOD = 1000L

// Количество бесплатных сигналов для пользователей приложения с бесплатным тарифом
private const val FREE_SIGNALS_LIMIT = 3
/**
 * Tracked on every tap of the send button before the free-signal check, so it also fires when no
 * signal ends up being sent.
 */
private const val SIGNAL_SENT = "noise_sent"

internal class SignalParentPresenter(
    private val referer: String,
    private val dependency: BasePresenterDependency,
    private val repository: SignalRepository,
    private val preferences: SignalPreferences,
    private val billingInteractor: BillingInteractor,
    childProvider: ChildProvider
) : BasePresenter<SignalParentContract.View>(dependency), SignalParentContract.Presenter {

    /**
     * Analytics event names passed to analytics.track directly or through trackAnalyticsEvent.
     */
    companion object : KoinComponent {
        const val SIGNAL_SCREEN_CLICKED_BACK = "noise_screen_clicked_back"
        const val SIGNAL_SCREEN = "parent_noise_screen"
        const val SIGNAL_REQUESTED = "noise_requested"
        const val SIGNAL_NOT_SENT_CONNECTION = "noise_not_sent_connection"
        const val SIGNAL_NOT_SENT_PROBLEMS = "noise_not_sent_problems"
        const val SIGNAL_FREE_ENDS = "free_signals_end"
    }

    /**
     * Holds only the status request and polling subscriptions, so clearing it stops them without
     * cancelling a send request, which is disposed separately through disposeOnCleared.
     */
    private val statusDisposable = CompositeDisposable()
    /**
     * This holds the last mapped status. The repeatUntil predicate in startPolling reads the
     * status of its own last response, not this field.
     */
    private var currentStatus = NoiseStatus.none

    /**
     * Construction requires a current child with a non-null childId; otherwise the !! operators
     * throw NullPointerException here.
     */
    private val childId: String = childProvider.current!!.childId!!
    private val deviceUid = childProvider.current!!.deviceUid

    override fun attach(view: SignalParentContract.View) {
        super.attach(view)
        analytics.track(AnalyticsEvent.Map("open_function_noise", mapOf("ar" to referer), true, true))
        analytics.track(AnalyticsEvent.Empty(SIGNAL_SCREEN, true, false))
    }

    /**
     * Every resume re-reads the status so the screen catches up on changes made while it was
     * paused, and polling restarts only if that status calls for it.
     */
    override fun onResume() {
        super.onResume()
        getSignalStatus()
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    override fun onSendSignalClicked() {
        trackAnalyticsEvent(SIGNAL_SENT)
        // With no paid access and two sends recorded, 3 - 2 = 1 > 0, so the signal is sent; with
        // three recorded the limit dialog is shown instead.
        if (hasFreeSignals()) {
            sendSignal()
        } else {
            trackAnalyticsEvent(SIGNAL_FREE_ENDS)
            // Reached only when hasFreeSignals is false, so with three sends recorded the dialog
            // receives 0.
            view?.showDialogSignalsIsOver(FREE_SIGNALS_LIMIT - preferences.getSentSignalNumber(childId))
        }
    }

    private fun sendSignal() {
        // When offline, the request is never made and the counter stays unchanged.
        if (!NetworkUtils.isConnected(context)) {
            trackAnalyticsEvent(SIGNAL_NOT_SENT_CONNECTION)
            view?.showError(context.getString(R.string.noise_error))
        } else {
            repository.sendSignal(childId)
                .applyIoUiStandard()
                .doOnSubscribe {
                    // Clears any running status request or polling before the send, so only the
                    // chain started on success keeps polling afterwards.
                    stopPolling()
                    view?.showProgress(true)
                }
                .doFinally {
                    view?.showProgress(false)
                }
                .subscribe({

                    // Forces polling even if the first response reads approved or none, so the
                    // newly sent signal is followed until it is approved.
                    getSignalStatus(true)

                    // The counter grows only after a successful send, and signalsLeftNow and the
                    // SIGNAL_REQUESTED event below both read the incremented value.
                    preferences.updateSentSignalNumber(childId)

                    trackAnalyticsEvent(SIGNAL_REQUESTED)

                    val signalsLeftNow = FREE_SIGNALS_LIMIT - preferences.getSentSignalNumber(childId)

                    // Example for an unpaid user: going from one to two sends leaves 1,
                    // hasFreeSignals is true and the counter dialog shows 1; going from two to
                    // three leaves 0 and the limit dialog shows 0. A user who bought the app
                    // without the subscription flag matches no branch and sees no dialog.
                    when {
                        hasFreeSignals() && billingInteractor.get().isMtsJuniorSubscription -> {
                            view?.showDialogSignalsCounter(signalsLeftNow)
                        }
                        hasFreeSignals() && !billingInteractor.get().isAppBought() -> {
                            view?.showDialogSignalsCounter(signalsLeftNow)
                        }
                        !hasFreeSignals() -> {
                            view?.showDialogSignalsIsOver(signalsLeftNow)
                        }
                    }
                }, { throwable ->
                    val message = dependency.errorHandler.getErrorMessage(throwable)
                    // The counter is not touched on failure, so a failed send does not use up a
                    // free signal.
                    view?.showError(message)
                    trackAnalyticsEvent(SIGNAL_NOT_SENT_PROBLEMS)
                })
                .disposeOnCleared()
        }
    }

    override fun onBackPressed() {
        analytics.track(AnalyticsEvent.Empty(SIGNAL_SCREEN_CLICKED_BACK, false, false))
    }

    // Запрашиваем статус сигнала и при необходимости запускаем опрос сервера
    private fun getSignalStatus(withPolling: Boolean = false) {
        // Added to statusDisposable so stopPolling also cancels this request, including any
        // retries still pending.
        statusDisposable.add(
            repository.getSignalStatus(childId)
                .onErrorRetryWithDelay(INTERVAL_MS, MAX_FILTERED_ERRORS_COUNT)
                .applyIoUiStandard()
                .doOnSubscribe { view?.showProgress(true) }
                .doFinally { view?.showProgress(false) }
                .subscribe({ status ->
                    processStatus(status)
                    // processStatus must run first because it updates currentStatus; a query or
                    // playing status starts polling, as does a forced call from sendSignal.
                    if ((currentStatus != NoiseStatus.approved && currentStatus != NoiseStatus.none) || withPolling) {
                        startPolling()
                    }
                }, { throwable ->
                    view?.showError(dependency.errorHandler.getErrorMessage(throwable))
                })
        )
    }

    // Опрашиваем сервер каждую секунду, пока статус не станет "approved"
    private fun startPolling() {
        // Local to each call, so every polling chain tracks the status of its own last response.
        var lastStatus = NoiseStatus.none
        statusDisposable.add(
            repository.getSignalStatus(childId)
                .map { status ->
                    lastStatus = mapStatus(status.currentStatus)
                    status
                }
                .delay(REPEAT_PERIOD, TimeUnit.MILLISECONDS)
                .repeatUntil {
                    // Each round waits 1000 ms after the response and then requests again until
                    // the response reads approved. The polling has no attempt limit of its own.
                    lastStatus == NoiseStatus.approved
                }
                .applyIoUiStandard()
                .subscribe({ status ->
                    processStatus(status)
                }, { throwable ->
                    view?.showError(dependency.errorHandler.getErrorMessage(throwable))
                })
        )
    }

    private fun stopPolling() {
        statusDisposable.clear()
    }

    private fun trackAnalyticsEvent(event: String) {
        val signalsLeft = FREE_SIGNALS_LIMIT - preferences.getSentSignalNumber(childId)
        val information: BillingInformation = billingInteractor.get()

        analytics.track(
            AnalyticsEvent.Map(
                event,
                hashMapOf(
                    "signals_left" to signalsLeft.toString(),
                    "childId" to childId,
                    "childUid" to deviceUid,
                    "paid" to if (information.isAppBought()) "1" else "0",
                    "trial" to if (information.isTrial()) "1" else "0"
                ),
                true,
                false
            )
        )
    }

    /**
     * && binds tighter than ||, so a user who bought the app without the subscription flag always
     * has free signals, and everyone else has them while fewer than three sends are recorded.
     */
    private fun hasFreeSignals() =
        (!billingInteractor.get().isMtsJuniorSubscription && billingInteractor.get().isAppBought() ||
            (FREE_SIGNALS_LIMIT - preferences.getSentSignalNumber(childId)) > 0)

    private fun processStatus(status: SignalStatusResult) {
        // currentStatus is set before the view is updated, and getSignalStatus reads it right
        // after this call returns.
        currentStatus = mapStatus(status.currentStatus)

        // All three times are formatted whatever the state; a null time becomes an empty string.
        val sendTime = status.sendTime.formatActualDate()
        val deliveryTime = status.deliveryTime.formatActualDate()
        val approveTime = status.approveTime.formatActualDate()

        when (currentStatus) {
            NoiseStatus.query -> view?.showSignalSentState(sendTime)
            NoiseStatus.playing -> view?.showSignalDeliveredState(sendTime, deliveryTime)
            NoiseStatus.approved -> view?.showSignalWatchedState(approveTime)
            NoiseStatus.none -> view?.showNoSignalState()
        }
    }

    private fun mapStatus(state: String?) = when (state) {
        STATE_QUERY -> NoiseStatus.query
        STATE_PLAYING -> NoiseStatus.playing
        STATE_APPROVED -> NoiseStatus.approved
        else -> NoiseStatus.none
    }

    private fun String?.formatActualDate(): String {
        // A null timestamp yields an empty string instead of a formatted time.
        val date = this?.parseActualDate() ?: return ""

        // Keeps only the time of day, so a timestamp whose time part is 14:05:30 shows as 14:05.
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    }

    private fun String.parseActualDate(): Date? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // SimpleDateFormat.parse throws ParseException for text that does not match the pattern
        // instead of returning null.
        return simpleDateFormat.parse(this)
    }
}
