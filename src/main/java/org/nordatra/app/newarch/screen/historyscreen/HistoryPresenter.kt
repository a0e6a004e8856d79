/*
 * Drives a screen that replays one child's location history for a chosen day on a map, gating
 * older dates behind a purchase or license check. When the map is ready it picks the starting
 * date, and every date change goes through dateSelected, which loads the history off the main
 * thread and hands the points to a HistoryAnimator. The animator reports its playback state back
 * through stateChanged, which enables or disables the view's playback buttons. The fields
 * selectedDate and isSelectedDateFailed are shared between date selection and the load callbacks,
 * deciding whether a repeated pick reloads.
 */
package org.nordatra.app.newarch.screen.historyscreen

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.nordatra.app.R
import org.nordatra.app.api.ApiTimeUtils
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.buyscreen.BuyScreenArguments
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerCallback
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerDialogArgs
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerDialogArguments
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryAnimator
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.HistoryAnimatorSM
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.UIHistoryDataUpdaterStateListener
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.history.HistoryRepository
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.api.SupportScreenName
import timber.log.Timber

/**
 * Presenter for the history screen; also receives animator state changes and date picker results,
 * so it is registered as both listeners.
 */
class HistoryPresenter(
        private val arguments: HistoryArguments,
        private val toastManager: ToastManager,
        private val userManager: UserManager,
        private val preferences: Preferences,
        private val childUtils: ChildrenUtils,
        private val historyRepository: HistoryRepository,
        dependency: BasePresenterDependency,
        private val billingInteractor: BillingInteractor
) : BasePresenter<HistoryContract.View>(dependency), HistoryContract.Presenter, UIHistoryDataUpdaterStateListener, DatePickerCallback {

    companion object {
        private const val INITIAL_ZOOM_VALUE = 15.0f
        /**
         * 86,400 seconds times 1000 gives 86,400,000 milliseconds, used both as the free-access
         * window and to step back one day.
         */
        private const val ONE_DAY = 86400 * 1000L
    }

    /**
     * Owns playback; it needs its updaters and listener from attach before any data is set on it.
     */
    private val animator = HistoryAnimator()
    /**
     * Starts at 0L, so the first real date always passes the guard in dateSelected.
     */
    private var selectedDate = 0L
    // Set when the load of selectedDate failed, so picking that date again retries.
    private var isSelectedDateFailed = false

    override fun attach(view: HistoryContract.View) {
        super.attach(view)
        view.setOnMapReadyListener { map ->
            map.moveCameraToLocation(arguments.latitude, arguments.longitude, INITIAL_ZOOM_VALUE)
            // Both dates go through the same truncation so their difference is compared on equal
            // footing.
            val d2 = this.toDate(Date())
            val d1 = this.toDate(arguments.date)


            // Example: an argument date from today gives a difference near 0, which is within
            // ONE_DAY, so it loads with no subscription check; a date three days back gives about
            // 259,200,000 ms and goes through runIfSubscriptionActive instead.
            if (d2 - d1 <= ONE_DAY) {
                dateSelected(arguments.date.time)

            } else {
                runIfSubscriptionActive {
                    view.setDateSelected()
                    dateSelected(d1)
                }
            }
        }

        // The animator pushes updates into the view's line and map path updaters, so they must be
        // attached here before any history arrives.
        animator.updater = view.historyLinePathUpdater
        view.mapPathUpdater.run {
            setChildId(arguments.childId)
            setChildPinColor(arguments.childPinColor)
            animator.mapPathUpdater = this
        }

        // Registers this presenter so animator transitions reach stateChanged.
        animator.uiHistoryDataUpdaterStateListener = this
        view.closeBonusBanner()
    }

    override fun stateChanged(state: HistoryAnimatorSM.State) {

        // Moving states call changePlayButtonStateToPlay and resting states call
        // changePlayButtonStateToStop. The forward, at-end and at-start states set only some
        // buttons, leaving the rest as the previous state set them. PrepareForReplay and
        // AtTheRefPoint change nothing.
        when (state) {
            is HistoryAnimatorSM.State.Initial -> {
                view?.changePlayButtonStateToStop()
                view?.enablePrev(false)
                view?.enableNext(false)
                view?.enableForwardPrev(false)
                view?.enableForwardNext(false)
            }
            is HistoryAnimatorSM.State.OnPause -> {
                view?.changePlayButtonStateToStop()
                view?.enablePrev(true)
                view?.enableNext(true)
                view?.enableForwardPrev(false)
                view?.enableForwardNext(false)
            }
            is HistoryAnimatorSM.State.OnWayToNext -> {
                view?.changePlayButtonStateToPlay()
                view?.enableNext(true)
                view?.enablePrev(true)
                view?.enableForwardNext(true)
                view?.enableForwardPrev(false)
            }
            is HistoryAnimatorSM.State.OnWayToPrev -> {
                view?.changePlayButtonStateToPlay()
                view?.enableNext(true)
                view?.enablePrev(true)
                view?.enableForwardNext(false)
                view?.enableForwardPrev(true)
            }
            is HistoryAnimatorSM.State.OnWayToEnd -> {
                view?.changePlayButtonStateToPlay()
                view?.enablePrev(false)
                view?.enableNext(false)
                view?.enableForwardPrev(false)
                view?.enableForwardNext(false)
            }
            is HistoryAnimatorSM.State.OnForwardToNext -> {
                view?.changePlayButtonStateToStop()
                view?.enablePrev(true)
                view?.enableNext(true)
            }
            is HistoryAnimatorSM.State.OnForwardToPrev -> {
                view?.changePlayButtonStateToStop()
                view?.enablePrev(true)
                view?.enableNext(true)
            }
            is HistoryAnimatorSM.State.WaitForwardToNext -> {
                view?.changePlayButtonStateToStop()
                view?.enableForwardNext(true)
                view?.enableForwardPrev(false)
            }
            is HistoryAnimatorSM.State.WaitForwardToPrev -> {
                view?.changePlayButtonStateToStop()
                view?.enableForwardPrev(true)
                view?.enableForwardNext(false)
            }

            is HistoryAnimatorSM.State.AtTheEnd -> {
                view?.changePlayButtonStateToStop()
                view?.enablePrev(true)
                view?.enableNext(false)

            }
            is HistoryAnimatorSM.State.AtTheStart -> {
                view?.changePlayButtonStateToStop()
                view?.enablePrev(false)
                view?.enableNext(true)
            }
            is HistoryAnimatorSM.State.PrepareForReplay -> {
            }
            is HistoryAnimatorSM.State.AtTheRefPoint -> {
            }

        }
    }

    /**
     * Zeroes the SECOND, MINUTE and Calendar.HOUR fields of the given date in the default time
     * zone and returns the result in epoch milliseconds.
     */
    private fun toDate(date: Date): Long {
        Calendar.getInstance().let {
            it.time = date
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.HOUR, 0)
            return it.timeInMillis
        }
    }

    /**
     * Today is reachable without the subscription check, unlike yesterday and the picker.
     */
    override fun onClickToday(): Boolean {
        dateSelected(Date().time)
        return true
    }

    override fun onClickSelectDate(): Boolean {
        return runIfSubscriptionActive {
            // Passes selectedDate so the picker opens on the date currently shown.
            navigator?.showDialog(1, DatePickerDialogArgs(DatePickerDialogArguments(selectedDate)))
        }
    }

    override fun onClickYesterday(): Boolean {
        return runIfSubscriptionActive {
            dateSelected(Date().time - ONE_DAY)
        }
    }

    /**
     * Returns whether the block ran. A null user returns false with neither the block nor the
     * paywall run. Otherwise an app purchase or a license for this child's watch runs the block,
     * and anything else opens the paywall.
     */
    private fun runIfSubscriptionActive(block: () -> Unit) : Boolean {
        userManager.user as ParentUser? ?: return false

        val isPaymentEnabled = billingInteractor.get().isAppBought || childUtils.childWatchHasLicense(arguments.childId)

        if (isPaymentEnabled) {
            block.invoke()
        } else {
            onShowPaywall()
        }

        return isPaymentEnabled
    }

    override fun onShowPaywall() {
        navigator?.showScreen(8, BuyScreenArguments(arguments.childId, "FUNC_HISTORY", "history"))
    }

    /**
     * Date picker results take the same path as the buttons, so the same-date guard applies.
     */
    override fun onDateSelected(date: Date) {
        dateSelected(date.time)
    }

    override fun onPause() {
        super.onPause()
        // Stops playback so the animation does not keep running while the screen is paused.
        animator.stop()
    }

    fun onDestroy() {
        view?.showProgress(false)
    }

    override fun onBackPressed() {
        // Back and forward step the animator to the previous or next point; the resulting state
        // comes back through stateChanged.
        animator.onPrev()
    }

    override fun onForwardPressed() {
        animator.onNext()
    }

    override fun animationStateChanged(play: Boolean) {
        if (play) {
            animator.start()
        } else {
            animator.stop()
        }
    }

    override fun exit() {
        navigator?.goBack()
    }

    fun dateSelected(date: Long) {

        // Picking the date already shown is a no-op unless its last load failed.
        if (date == selectedDate && !isSelectedDateFailed)
            return

        // selectedDate is set before the request finishes; a failed load marks it so picking the
        // same date again retries.
        selectedDate = date
        isSelectedDateFailed = false
        // Playback is stopped and the map cleared before the request, so the previous day's path
        // is not shown while the new one loads.
        animator.stop()
        view?.cleanMap()
        val localDateString = ApiTimeUtils.toLocalDateString(date)

        view?.showProgress(show = true)
        // The repository call runs on the IO scheduler, and both callbacks run on the Android main
        // thread so they can touch the view.
        val getChildHistoryDisposable = historyRepository.getChildHistory(arguments.childId, localDateString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    view?.showProgress(false)
                    // A non-empty list is handed to the animator and the view, and the camera
                    // moves to the first point; an empty list shows a message instead.
                    if (it.any()) {
                        animator.setData(it)
                        view?.setHistoryData(it, 0, 0L, it.last().timestamp)
                        val first = it.first()
                        view?.animateCameraToLocation(first)
                    } else {
                        view?.showEmptyMessage(true)
                        // Hides the empty message after three seconds; registering the disposable
                        // with disposeOnCleared stops the timer if the presenter is cleared first.
                        val emptyMessage = Completable.complete().delay(3, TimeUnit.SECONDS)
                                .observeOn(LocalSchedulers.mainThread())
                                .doOnComplete { view?.showEmptyMessage(false) }
                                .subscribe()

                        disposeOnCleared(emptyMessage)
                    }
                }, {
                    // A failed host lookup gets the network error text; every other failure gets
                    // the generic one.
                    if (it is UnknownHostException) {
                        toastManager.showToast(context.getString(R.string.app_error_network))
                    } else {
                        toastManager.showToast(context.getString(R.string.app_error_common))
                    }

                    // Marks the load as failed so the guard at the top lets the same date through
                    // again.
                    isSelectedDateFailed = true
                    view?.cleanMap()
                    view?.showProgress(false)
                    Timber.e(it)
                })

        // Ties the request to the presenter's lifetime so a late result does not reach a detached
        // view.
        disposeOnCleared(getChildHistoryDisposable)
    }

    override fun onClickShowFaq(locale: String) {
        view?.openFaq(childUtils.selectedChild.childId, SupportScreenName.HISTORY)
    }

    override fun onClickFunctionBonusButton() {
        navigator?.showScreen(8, BuyScreenArguments(arguments.childId, "FUNC_HISTORY", "function_bonus"))
    }

    override fun onClickFunctionBonusClose() {
        // Records in preferences that the bonus was shown before hiding the banner.
        preferences.setFunctionBonusShown()
        view?.closeBonusBanner()
    }


}
