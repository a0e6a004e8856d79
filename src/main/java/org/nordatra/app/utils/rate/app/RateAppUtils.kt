/*
 * Shows rating prompts, opens the store through RateAppExecutor, and keeps two flags in
 * SharedPreferences: whether the app was rated, and whether it was rated for live minutes. Both
 * dialogs and rateForMinutes go through rateApp, which logs the store-open analytics and swallows
 * exceptions. The minutes paths also use the API executor to send the live-minutes bonus for
 * parent users and invalidate live seconds. setAppWasRatedForMinutes additionally emits true to
 * observeRatedForMinutes subscribers.
 */
package org.nordatra.app.utils.rate.app

import android.app.Activity
import android.content.SharedPreferences

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.asCoroutineDispatcher

import org.nordatra.app.R
import org.nordatra.app.api.user.live.LiveMinutesBonus
import org.nordatra.app.dialogs.ConfirmDialog
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.sound_around.parent.api.AppRater
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.utils.Threads

import ru.hnau.jutils.coroutines.launch

import timber.log.Timber

class RateAppUtils(
    private val analytics: RateAppAnalytics,
    private val rateAppExecutor: RateAppExecutor,
    private val textsProvider: RateDlgTextsProvider,
    private val sharedPreferences: SharedPreferences,
    private val userManager: UserManager,
    private val liveInteractor: LiveInteractor
) : AppRater {

    /**
     * A PublishSubject only delivers values emitted after subscription. Callers needing the
     * current state must read wasAppRatedForMinutes.
     */
    private val rateForMinutesSubject = PublishSubject.create<Boolean>()

    /**
     * Returns false when the key has never been written.
     */
    fun wasAppRated(): Boolean = sharedPreferences.getBoolean(RATED_KEY, false)
    override fun observeRatedForMinutes(): Observable<Boolean> = rateForMinutesSubject

    override fun wasAppRatedForMinutes(): Boolean =
        sharedPreferences.getBoolean(RATED_FOR_MINUTES_KEY, false)

    fun setAppWasRated() {
        sharedPreferences.edit().putBoolean(RATED_KEY, true).apply()
    }

    fun setAppWasRatedForMinutes() {
        sharedPreferences.edit().putBoolean(RATED_FOR_MINUTES_KEY, true).apply()
        // This is emitted after the preference edit is applied in memory, so a subscriber reading
        // wasAppRatedForMinutes on this event sees true.
        rateForMinutesSubject.onNext(true)
    }

    fun showRateDialog(context: Activity) {
        analytics.onShowRateApp()
        ConfirmDialog(context).apply {
            setConfirmText(R.string.functions_rate)
            setCancelText(R.string.functions_late)
            setTitle(R.string.functions_rate)
            setMessage(textsProvider.getMessageForRateApp(context))
            setConfirmBackground(R.drawable.bg_dialog_confirm_green)
            swapButtonsPositions()
            setDialogsActions(object : ConfirmDialog.DialogActions {
                override fun onConfirmClicked(dialog: ConfirmDialog) {
                    analytics.onConfirmRateApp()
                    dialog.dismiss()
                    // The flag is set before rateApp runs, so it stays true even if opening the
                    // store then fails.
                    setAppWasRated()
                    rateApp(context)
                }

                override fun onCancelClicked(dialog: ConfirmDialog) {
                    dialog.dismiss()
                }
            })
            show()
        }
    }

    fun showRateForMinutesDialog(context: Activity, callback: (() -> Unit)? = null) {
        analytics.onShowRateApp()
        ConfirmDialog(context).apply {
            setConfirmText(R.string.functions_rate)
            setCancelText(R.string.functions_late)
            setTitle(R.string.functions_rate)
            setMessage(textsProvider.getMessageForRateSound(context))
            setConfirmBackground(R.drawable.bg_dialog_confirm_green)
            swapButtonsPositions()
            setDialogsActions(
                object : ConfirmDialog.DialogActions {
                    override fun onConfirmClicked(dialog: ConfirmDialog) {
                        analytics.onConfirmRateApp()
                        dialog.dismiss()
                        setAppWasRatedForMinutes()
                        rateApp(context)
                        // The bonus request runs off the UI thread on the API executor. A
                        // non-parent user gets neither the bonus nor the invalidation.
                        Threads.getApiSingleExecutor().execute {
                            val user = userManager.getUser()
                            if (user is ParentUser) {
                                // callback is only reachable through sendIfNeeded's completion
                                // lambda. It never runs on cancel or for non-parent users.
                                LiveMinutesBonus.sendIfNeeded(user) { callback?.invoke() }
                                liveInteractor.invalidateLiveSeconds()
                            }
                        }
                    }

                    override fun onCancelClicked(dialog: ConfirmDialog) {
                        dialog.dismiss()
                    }
                }
            )
            show()
        }
    }

    /**
     * Unlike the dialog flow, the minutes flag is set only inside doOnComplete. That happens after
     * rateAppExecutor.execute returns without throwing, and only for a ParentUser.
     */
    override fun rateForMinutes(context: Activity) {
        Timber.tag("RateApp").d("RateAppUtils rateForMinutes")

        rateApp(context) {
            // This wraps the same API executor used by the dialog path as a coroutine dispatcher.
            Threads.getApiSingleExecutor().asCoroutineDispatcher().launch {
                val user = userManager.getUser()
                if (user is ParentUser) {
                    setAppWasRatedForMinutes()
                    LiveMinutesBonus.sendIfNeeded(user)
                    liveInteractor.invalidateLiveSeconds()
                }
            }
        }
    }

    /**
     * doOnComplete runs only if execute returns normally. Any Exception thrown by either is caught
     * and only logged, so callers are never told of failure.
     */
    private fun rateApp(context: Activity, doOnComplete: (() -> Unit)? = null) {
        try {
            Timber.tag("RateApp").d("RateAppUtils rateApp")
            analytics.onOpenStorePage()
            rateAppExecutor.execute(context)
            doOnComplete?.invoke()
        } catch (e: Exception) {
            Timber.d("could not start activity with rate app intent")
        }
    }

    companion object {
        private const val RATED_KEY = "wasRated"
        private const val RATED_FOR_MINUTES_KEY = "wasRatedForMinutes"
    }
}
