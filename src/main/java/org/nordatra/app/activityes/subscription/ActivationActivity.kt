/*
 * Activates a code taken from the first path segment of an incoming link, then opens a paywall or
 * success screen, or shows an error dialog. onNewIntent checks the link and calls startActivation,
 * which runs activateCodeSync on an AsyncTask; onPostExecute handles the result on the main
 * thread. activationTask holds the running task so lifecycle callbacks can cancel it or record
 * that it was running. Each route out of a completed activation finishes this screen and restarts
 * the launcher in a new task.
 */
package org.nordatra.app.activityes.subscription

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import kotlinx.coroutines.runBlocking
import java.util.regex.Pattern
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.strings.R as StringR
import org.nordatra.tenetds.R as ColorR
import org.koin.android.ext.android.inject
import unnamed.ActivationRequest
import unnamed.ActivationResponse
import unnamed.AuthenticationInteractor
import unnamed.CodeCallback
import unnamed.CodeDialog
import unnamed.ColorResolver
import unnamed.CrashReporter
import unnamed.DualColorDrawable
import unnamed.EngagingSuccessExperiment
import unnamed.PaywallTrigger
import unnamed.PlanTier
import unnamed.SuccessPaymentParams
import unnamed.SuccessScreenRouter
import unnamed.UserProvider

class ActivationActivity : AppCompatActivity(), DialogInterface.OnDismissListener {

    private val userService: AuthenticationInteractor by inject()
    private val subscriptionHolder: UserProvider by inject()
    private val promoService: SuccessScreenRouter by inject()

    /**
     * Non-null only while an activation is pending; cleared on cancel and at the start of
     * onPostExecute, and read by onSaveInstanceState.
     */
    var activationTask: AsyncTask<*, *, *>? = null

    var root: View? = null
    /**
     * Set to this in onCreate and used as the error dialog's dismiss listener, so closing the
     * dialog goes through onDismiss.
     */
    var hostActivity: ActivationActivity? = null
        private set

    private val activationRepository: CodeCallback by inject()

    private val subSubscriptionState: EngagingSuccessExperiment by inject()

    private val screenRouter: PaywallsStarter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = this
        setContentView(R.layout.activity_activation)
        root = findViewById(R.id.root)

        // Activation starts on first creation. After a recreation it starts again only if a task
        // was still running when the state was saved, since onDestroy cancelled that task.
        if (savedInstanceState == null || savedInstanceState.getBoolean(KEY_ACTIVATION_RUNNING)) {
            val intent = intent
            onNewIntent(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_ACTIVATION_RUNNING, activationTask != null)
    }

    override fun finish() {
        // A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so no result UI
        // runs after finishing.
        activationTask?.let {
            it.cancel(true)
            activationTask = null
        }
        super.finish()
    }

    override fun onDestroy() {
        activationTask?.let {
            it.cancel(true)
            activationTask = null
        }
        super.onDestroy()
    }

    /**
     * CLEAR_TASK with NEW_TASK makes the launcher the only activity of a fresh task.
     */
    override fun onDismiss(dialog: DialogInterface) {
        finish()
        val intent = LauncherActivity.createLaunchIntent(this)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A new link replaces any activation still running for an earlier one.
        activationTask?.let {
            it.cancel(true)
            activationTask = null
        }

        val uri = intent.data

        // Each rejection below finishes silently, with no dialog: no URI, no path segments, a null
        // first segment, or a segment failing CODE_PATTERN.
        if (uri == null) {
            finish()
            return
        }

        val segments = uri.pathSegments

        if (segments.isEmpty()) {
            finish()
            return
        }

        val code = segments[0]

        if (code == null) {
            finish()
            return
        }

        // For example a path /AB12CD passes, while /AB1 (three characters) or /AB-12 (a hyphen) is
        // rejected.
        if (!CODE_PATTERN.matcher(code).matches()) {
            finish()
            return
        }

        // primary_300 at alpha 230 of 255 plus deep_050 form the background shown while activation
        // runs; onPostExecute removes it.
        val color1 = ColorUtils.setAlphaComponent(ColorResolver.getColor(this, ColorR.color.primary_300), 230)
        val color2 = ColorResolver.getColor(this, ColorR.color.deep_050)

        root!!.background = DualColorDrawable(color1, color2)
        startActivation(code)
    }

    @SuppressLint("StaticFieldLeak")
    fun startActivation(code: String) {
        val activationAsyncTask = object : AsyncTask<Void, Void, ActivationResponse<Any>>() {

            override fun doInBackground(vararg params: Void): ActivationResponse<Any> {
                return activateCodeSync(code)
            }

            override fun onPostExecute(response: ActivationResponse<Any>) {
                // Cleared before the cancel check so onSaveInstanceState never reports a finished
                // task as running.
                activationTask = null

                if (isCancelled) return

                val rootView = root
                rootView!!.setBackgroundDrawable(null)

                var errorMessage = ""
                var showError = true

                // Status 0 counts as success only with a String payload, used as the offer name;
                // status 0 with any other payload keeps showError true and shows the common
                // message.
                if (response.status == 0) {
                    if (response.isSuccessful() && response.data is String) {
                        activationRepository.onCodeEntered(code)
                        val offerName = response.data as? String

                        // With the experiment active the paywall opens using the offer name, or
                        // "promocode" when it is null; otherwise the success screen opens. Both
                        // callbacks finish and restart the launcher as onDismiss does.
                        if (subSubscriptionState.isActive()) {
                            screenRouter.openPaywall(PaywallTrigger.UpgradeFlags(offerName ?: "promocode", false, false, false), "promocode", this@ActivationActivity) {
                                finish()
                                val intent = LauncherActivity.createLaunchIntent(this@ActivationActivity)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        } else {
                            promoService.showSuccessScreen(SuccessPaymentParams(offerName!!, "", "promocode", "", null, code), PlanTier.CARE, this@ActivationActivity) {
                                finish()
                                val intent = LauncherActivity.createLaunchIntent(this@ActivationActivity)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        }
                        showError = false
                    } else {
                        errorMessage = getString(StringR.string.app_error_common)
                        CrashReporter.recordNonFatal(IllegalStateException("user.activatePromoCode returns empty data for code $code"))
                    }
                }

                // Unlisted statuses show the common message and record a non-fatal report; the -1
                // that activateCodeSync returns on failed registration lands in that else branch.
                if (response.status != 0) {
                    errorMessage = when (response.status) {
                        2 -> getString(StringR.string.activation_03)
                        4 -> getString(StringR.string.promo_14)
                        6 -> getString(StringR.string.promo_15)
                        7 -> getString(StringR.string.promo_16)
                        -121324 -> getString(StringR.string.app_error_network)
                        -121323 -> getString(StringR.string.app_error_server)
                        else -> {
                            val errorMessage = getString(StringR.string.app_error_common)
                            CrashReporter.recordNonFatal(IllegalStateException("user.activatePromoCode returns error " + response.status + " for code " + code))
                            errorMessage
                        }
                    }
                }

                // If showError returns null, no dismiss listener is set.
                if (showError) {
                    CodeDialog.showError(this@ActivationActivity, StringR.string.activation_01, errorMessage)
                        ?.setOnDismissListener(hostActivity)
                }
            }
        }

        // The returned task is stored so finish, onDestroy and onNewIntent can cancel it.
        activationTask = activationAsyncTask.execute()
    }


    /**
     * Runs on the AsyncTask worker thread, so runBlocking and the sleep below do not stall the
     * main thread. On success the user is reloaded before the result returns.
     */
    private fun activateCodeSync(str: String): ActivationResponse<Any> {
        return runBlocking {

            // The timer starts before any registration, so registration time counts toward the
            // minimum; the early -1 return skips the padding.
            val startTime = SystemClock.elapsedRealtime()

            if (subscriptionHolder.get() == null) {
                // Without a user the code cannot be activated
                if (userService.register().getOrNull() == null) {
                    return@runBlocking ActivationResponse(-1)
                }
            }

            ActivationRequest(str).execute().also {
                if (it.isSuccessful()) {
                    userService.reloadUser("ActivationActivity")
                }
                // The whole call takes at least 1500 ms
                val timeSpent = SystemClock.elapsedRealtime() - startTime
                // For example, a request taking 400 ms gives timeDelta 1100 and a 1100 ms sleep;
                // one taking 2000 ms gives a negative delta and no sleep.
                val timeDelta =
                    1500 - timeSpent
                if (timeDelta > 0) {
                    SystemClock.sleep(timeDelta)
                }
            }
        }

    }

    companion object {
        /**
         * Matches the whole segment: 4 to 10 ASCII letters or digits.
         */
        private val CODE_PATTERN: Pattern = Pattern.compile("^[A-Za-z0-9]{4,10}$")
        private const val KEY_ACTIVATION_RUNNING = "activation_running"
    }


}
