/*
 * Drives the code-entry timer screen from the live interactor's state, its seconds counter and
 * billing information. Both observed streams are delivered on the main scheduler and call
 * updateScreen. updateScreen picks one branch in priority order: minutes-unlimited experiment,
 * unlimited day subscription, plain live, or the timer display. lastMode and lastState persist
 * between calls so analytics fire only on mode transitions. attachView applies similar checks once
 * when a view attaches, and every view call is null-safe for the time before that.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LiveTimerPresenter(
    dependency: PresenterDependency,
    private val liveInteractor: LiveInteractor,
    private val liveRouter: LiveRouter,
    private val liveAnalytics: LiveAnalytics,
    private val stopAfterStartReasonMetricMeter: MetricMeter,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val billingInteractor: BillingInteractor,
    private val experimentsChecker: ExperimentsChecker,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment
) : BasePresenter<InputCodeView>(dependency) {

    /**
     * Starts null, so the first timer update counts as a mode change and can fire an Idle or
     * Active analytics event.
     */
    private var lastMode: LiveMode? = null
    /**
     * Read only when the mode turns Active, to choose between the problems event and the
     * minutes-ended event.
     */
    private var lastState: LiveState

    /**
     * Re-evaluated on each read and false whenever not live, so it never overlaps
     * isMinutesUnlimitedActive.
     */
    private val hasUnlimitedDaySubscription: Boolean
        get() = (isLive &&
                billingInteractor.getBillingInformation().isUnlimMinutesDaySubscription)

    private val isMinutesUnlimitedActive: Boolean
        get() = !isLive && minutesUnlimitedExperiment.isActive()

    private val isLive: Boolean
        get() = liveInteractor.isLive

    /**
     * lastState is assigned before subscribing because every emission runs updateScreen, which
     * reads it.
     */
    init {
        lastState = liveInteractor.state
        observeStateChanges()
        observeSecondsChanges()
    }

    private fun updateScreen() {
        // Branches are tried top-down: for example, live with a day subscription shows the
        // paid-till date, while live without one shows the error.
        when {
            isMinutesUnlimitedActive -> {
                view?.hideProgress()
                view?.showCodeSent()
            }
            hasUnlimitedDaySubscription -> showPaidTill()
            isLive -> view?.showError()

            else -> {
                view?.hideProgress()

                // Stays null unless the billing information is a minutes subscription; otherwise
                // paidTill is formatted as day.month.two-digit-year in the default locale.
                val paidTillStr = billingInteractor
                    .getBillingInformation()
                    .takeIf { it.isMinutesSubscription }
                    ?.let {
                        SimpleDateFormat("dd.MM.yy", Locale.getDefault())
                            .format(Date(it.paidTill))
                    }

                view?.showTimerState(
                    state = liveInteractor.state,
                    seconds = liveInteractor.seconds,
                    mode = liveInteractor.mode,
                    paidTillStr = paidTillStr
                )
                // The loading indicator is on exactly while the interactor reports zero seconds.
                view?.setLoading(liveInteractor.seconds == 0)

                // Repeated seconds ticks in the same mode fire nothing; only a change of mode
                // reaches the analytics below.
                if (liveInteractor.mode != lastMode) {
                    when (liveInteractor.mode) {
                        LiveMode.Idle -> liveAnalytics.trackLessThan5Minutes()
                        LiveMode.Active -> {
                            when (lastState) {
                                is LiveState.LiveStateActive -> liveAnalytics.trackMinutesProblems()
                                else -> {
                                    liveAnalytics.trackStoppedMinutesEnded()
                                    stopAfterStartReasonMetricMeter.stop(DisconnectReason.NoSeconds)
                                }
                            }
                        }
                        else -> Unit
                    }
                }

                // Updated only in this branch, so updates handled by the other branches leave the
                // remembered mode and state unchanged.
                lastMode = liveInteractor.mode
                lastState = liveInteractor.state
            }
        }
    }

    private fun showPaidTill() {
        view?.hideProgress()
        // Both the time and the date come from paidTill; the format carries no explicit locale.
        val billingInfo = billingInteractor.getBillingInformation()
        // non-breaking spaces keep the date on one line
        view?.showMinutesUntilData(
            SimpleDateFormat("HH:mm, d MMM yyyy")
                .format(Date(billingInfo.paidTill))
                .replace(' ', '\u00A0')
        )
    }

    private fun observeSecondsChanges() {
        addDisposable(
            liveInteractor.observeSeconds()
                .observeOn(Schedulers2.main())
                .subscribe {
                    updateScreen()
                }
        )
    }

    private fun observeStateChanges() {
        addDisposable(
            liveInteractor.observeState()
                .observeOn(Schedulers2.main())
                .subscribe {
                    updateScreen()
                }
        )
    }

    override fun attachView(view: InputCodeView) {
        super.attachView(view)

        // Unlike updateScreen, these checks are not chained, so every matching one runs.
        if (isLive && !hasUnlimitedDaySubscription) {
            view.showError()
        }

        if (hasUnlimitedDaySubscription) {
            showPaidTill()
        }

        if (isMinutesUnlimitedActive) {
            view.hideProgress()
            view.showCodeSent()
        }

        // This also skips setLoading while the experiment is active and the app is live, a case
        // the property above excludes.
        if (
            !hasUnlimitedDaySubscription &&
            !isMinutesUnlimitedActive &&
            !minutesUnlimitedExperiment.isActive()
        ) {
            view.setLoading(liveInteractor.seconds == 0)
        }
    }

    fun onBackClicked() {
        liveRouter.close(false)
        liveAnalytics.trackAddMinutesScreenClicked()
    }

    fun onStateChanged(state: LiveState) {
        // With a day subscription the screen ignores state changes; when unlocked, the keyboard is
        // shown whatever the state.
        if (hasUnlimitedDaySubscription) return

        if (!appPreferencesProvider.isLocked) {
            view?.showKeyboard()
        } else {
            when (state) {
                is LiveState.LiveStateNone -> view?.clearCode()
                is LiveState.LiveStateActive -> {
                    view?.hideError()
                    view?.clearCode()
                }
                else -> Unit
            }
        }
    }

    fun onLiveStopped() {
        // Clearing the finished flag before the progress-bar start event marks this run as not yet
        // completed.
        liveAnalytics.trackEventFinished = false
        liveAnalytics.trackProgressBarStart()
        if (!hasUnlimitedDaySubscription) {
            view?.showResendButton()
        }
    }

    fun onLiveSuccess(seconds: Long) {
        liveAnalytics.trackEventFinished = true
        // The finish event is recorded with the "success" label and the given seconds before
        // leaving the screen.
        liveAnalytics.trackProgressBarFinishTime("success", seconds)
        view?.navigateBack()
    }
}
