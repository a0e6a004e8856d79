/*
 * After the review flow reports completion, it persists and emits a rated flag, then branches on
 * an experiment. When the experiment is active, a successful post-purchase screen response
 * triggers billing, recording preparation and a share reminder. Otherwise it runs a user action
 * and pauses recording. isLoaded reads the persisted flag, while loadedState emits only the marks
 * made through this instance.
 */
package unnamed

import android.app.Activity
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.nordatra.soundaround.parent.service.MinutesUnlimReminderWorker

class RateAppUtilsImpl(
    private val analytics: RateAppAnalytics,
    private val rateAppExecutor: RateAppExecutor,
    private val textsProvider: RateAppTextsProvider,
    private val sharedPreferences: SharedPreferences,
    private val userProvider: UserProvider,
    private val liveInteractor: RecordingController,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    private val unlimAccessApi: Api,
    private val billingInteractor: SubscriptionManager,
    private val requestReviewFlow: RequestReviewFlow
) : AdPresenter {

    private val ratedSubject = BehaviorSubject2.create<Boolean>()
    /**
     * Coroutines launched here run on a dispatcher built from the main executor.
     */
    private val scope = CoroutineScope(DispatcherUtils.from(Executors2.mainExecutor()))

    override fun show(context: Activity) {
        Logger.tag("RateApp").log("RateAppUtils rateForMinutes")

        launchReviewFlow(context) {
            scope.launch {
                // Without a user, the coroutine returns before the rated flag is set.
                val user = userProvider.get() ?: return@launch
                markRatedForMinutes()
                val experiment = minutesUnlimitedExperiment
                if (experiment.isActive()) {
                    try {
                        val result = unlimAccessApi.getPostPurchaseScreen("group_0_unlim_sound_24h_rated")
                        val postPurchaseScreen = result.data
                        // Only a zero code with a non-null screen that has an id and a state other
                        // than "ERROR" triggers the follow-up steps.
                        if (result.code == 0 && postPurchaseScreen != null
                            && postPurchaseScreen.state != "ERROR"
                            && postPurchaseScreen.id != null
                        ) {

                            billingInteractor.hasPendingPurchase()
                            liveInteractor.prepare()

                            MinutesUnlimReminderWorker.Companion.schedule(
                                context,
                                MinutesUnlimReminderWorker.ReminderType.SHARE
                            )
                        }
                    } catch (e: Exception) {
                        // Failures from the request or the follow-up steps are reported and not
                        // rethrown; by then the rated flag is already stored.
                        CrashReporter.report(e)
                    }
                } else {
                    UserAction.Companion.execute(user)
                    liveInteractor.pause()
                }
            }
        }
    }

    override fun isLoaded(): Boolean {
        return sharedPreferences.getBoolean("wasRatedForMinutes", false)
    }

    override fun loadedState(): Observable<Boolean> = ratedSubject

    /**
     * Stores the flag with apply, which writes asynchronously, and then pushes true to loadedState
     * subscribers.
     */
    fun markRatedForMinutes() {
        sharedPreferences.edit().putBoolean("wasRatedForMinutes", true).apply()
        ratedSubject.onNext(true)
    }

    private fun launchReviewFlow(activity: Activity, f: () -> Unit) {
        // The analytics event and the callback run only when the review flow invokes its
        // completion lambda, the event first.
        requestReviewFlow.start(activity) {
            analytics.trackReviewCompleted()
            f.invoke()
        }
    }
}
