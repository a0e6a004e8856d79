/*
 * Shows a parent-side screen for sending a signal to one child, whose id comes from the start
 * intent. Send taps and lifecycle events go to an injected presenter, which calls back through the
 * SignalView methods to toggle progress, show delivery status and open failure dialogs. Each
 * dialog's OK button reports to the repository and then starts the payment flow for that child.
 * Activity results are passed on to the callback most recently registered through
 * setResultCallback.
 */
package org.nordatra.signal.parent.old

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import org.nordatra.base.mvp.MasterActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import unnamed.ActivityResultHost
import unnamed.DialogBuilder
import unnamed.NavigationTarget
import unnamed.Navigator
import unnamed.PaymentFlow
import unnamed.PaymentOrigin
import unnamed.ProgressBackground
import unnamed.ResultCallback
import unnamed.SignalAttrs
import unnamed.SignalIds
import unnamed.SignalLayouts
import unnamed.SignalLimiter
import unnamed.SignalPlurals
import unnamed.SignalPresenter
import unnamed.SignalRepository
import unnamed.SignalStrings
import unnamed.SignalStyles
import unnamed.SignalView
import unnamed.getColorFromAttr
import unnamed.setOnSingleClickListener

class SignalParentActivity : MasterActivity(), ActivityResultHost, SignalView {
    private val paymentFlow: PaymentFlow by inject()

    private val signalRepository: SignalRepository by inject()

    private val navigator by inject<Navigator>()

    /**
     * Read from the intent in onCreate; showSignalLimitDialog and trackSignal rely on it, and the
     * limit dialog is skipped entirely while it is null.
     */
    private var childId: String? = null

    /**
     * An absent extra becomes an empty string, so the presenter always receives a non-null
     * referrer.
     */
    private val referrer: String by lazy { intent.getStringExtra("FROM_REFERRER_KEY") ?: "" }


    /**
     * Each view is looked up on first access, so none of these may be touched before
     * setContentView runs in onCreate.
     */
    private val sendButton by lazy { findViewById<View>(SignalIds.send_button) }
    private val statusText by lazy { findViewById<TextView>(SignalIds.status_text) }
    private val statusContainer by lazy { findViewById<View>(SignalIds.status_container) }
    private val progressLayout by lazy { findViewById<View>(SignalIds.progress_layout) }
    private val backgroundView by lazy { findViewById<View>(SignalIds.background_view) }
    private val backButton by lazy { findViewById<View>(SignalIds.back_button) }
    private val signalLimiter: SignalLimiter by inject()

    /**
     * The referrer is handed to the presenter as its creation parameter, so it is read the first
     * time the presenter is used.
     */
    private val presenter by viewModel<SignalPresenter> { parametersOf(referrer) }

    companion object {
        @JvmStatic
        fun start(activity: Context, childId: String, referrer: String? = null) {
            val intent = Intent(activity, SignalParentActivity::class.java).apply {
                putExtra("EXTRA_CHILD", childId)
                putExtra("FROM_REFERRER_KEY", referrer)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(SignalLayouts.activity_signal_parent)

        childId = intent.getStringExtra("EXTRA_CHILD")
        if (childId == null) {
            finish()
        }

        // The single-click listener keeps rapid repeated taps from reaching the presenter as
        // separate sends.
        sendButton.setOnSingleClickListener {
            presenter.onSendClicked()
        }

        backgroundView.background = ProgressBackground(this, getColorFromAttr(SignalAttrs.signal_background))
        backButton.setOnClickListener { onBackPressed() }
        // Attached last, after the layout and listeners exist, so any view callback the presenter
        // makes can reach the lazy views.
        presenter.attachView(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are dropped when no callback has been registered.
        resultCallback?.onResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back button also goes through this method, so the presenter is told about both the
        // system back action and the on-screen one.
        presenter.onBackPressed()
    }

    override fun onPause() {
        super.onPause()

        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()

        presenter.onResume()
    }

    /**
     * Reached from the limit dialog: the repository records the retry with its counter, then the
     * payment flow starts.
     */
    private fun sendSignal(counter: Int) {
        signalRepository.onRetryClicked(counter)
        trackSignal()
    }

    override fun showProgress(value: Boolean) {
        val state = if (value) View.VISIBLE else View.GONE
        progressLayout.visibility = state
        // The send button stays disabled while progress is visible, so no second send can begin
        // mid-request.
        sendButton.isEnabled = !value
    }

    override fun showMessage(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reached from the error dialog's OK button: the repository records the confirmation, then the
     * payment flow starts.
     */
    private fun confirmSignal() {
        signalRepository.onConfirmClicked()
        trackSignal()
    }

    override fun showSignalErrorDialog(count: Int, isSignalSentInGpsTime: Boolean) {
        // The repository is notified before the dialog appears, whichever message variant is
        // chosen.
        signalRepository.onFailDialogShown(count)
        val message = if (isSignalSentInGpsTime) SignalStrings.signal_gps_time_text else SignalStrings.signal_default_text
        DialogBuilder(this)
            .setTitleRes(SignalStrings.signal_error_title)
            .setMessage(getString(message))
            .setCancelable(true)
            .withoutCloseButton()
            .setPositiveButton(SignalStrings.ok, SignalStyles.button_primary) { dialog, _ -> dismissClicked(dialog) }
            .show()
    }

    private fun retryClicked(counter: Int, dialog: DialogInterface) {
        dialog.dismiss()
        sendSignal(counter)
    }

    private fun dismissClicked(dialog: DialogInterface) {
        dialog.dismiss()
        confirmSignal()
    }

    /**
     * Unlike the error dialog, OK here counts as a retry and passes signalCounter on to
     * sendSignal.
     */
    override fun showSignalLimitDialog(signalCounter: Int, isSignalSentInGpsTime: Boolean) {
        val id = childId ?: return
        signalRepository.onFailDialogShown(signalCounter)
        // at most three signals; this is how many remain
        val signalsLeft = 3 - signalLimiter.getSentCount(id)

        // The count is both the plural selector and the format argument; for example, one signal
        // already sent gives 3 - 1 = 2 remaining.
        val failMessage = resources.getQuantityString(SignalPlurals.signals_left, signalsLeft, signalsLeft)
        val message = if (isSignalSentInGpsTime) SignalStrings.signal_gps_time_text else SignalStrings.signal_default_text
        DialogBuilder(this)
            .setTitleText(failMessage)
            .setMessage(getString(message))
            .setCancelable(true)
            .withoutCloseButton()
            .setTitleCentered(true)
            .setPositiveButton(SignalStrings.ok, SignalStyles.button_primary) { dialog, _ -> retryClicked(signalCounter, dialog) }
            .show()
    }

    override fun hideSignalStatus() {
        statusContainer.visibility = View.GONE
    }

    override fun showSignalNotReached(time: String) {
        statusContainer.visibility = View.VISIBLE
        statusText.text = String.format(getString(SignalStrings.signal_has_not_reached_text), time)
    }

    override fun showChildSawSignal(time: String) {
        statusContainer.visibility = View.VISIBLE
        statusText.text = String.format(getString(SignalStrings.signal_child_saw_text), time)
    }

    override fun showSignalReached(sentTime: String, deliveredTime: String) {
        statusContainer.visibility = View.VISIBLE
        // The template takes two arguments, sent time first and delivered time second.
        statusText.text = String.format(getString(SignalStrings.signal_has_reached_text), sentTime, deliveredTime)
    }

    override fun openNoise() {
        navigator.openFeature(NavigationTarget.Section.SIGNAL, "noise", this)
    }

    fun trackSignal() {
        // Skipped while the activity is finishing, so no payment flow starts from a screen that is
        // closing.
        if (isFinishing) return
        paymentFlow.start(
            context = this,
            category = "signal",
            actionId = childId,
            linkOrigin = PaymentOrigin.Feature.SIGNAL,
        )
    }

    private var resultCallback: ResultCallback? = null

    /**
     * Each call replaces the previous callback; only one receives onActivityResult.
     */
    override fun setResultCallback(callback: ResultCallback) {
        resultCallback = callback
    }

}
