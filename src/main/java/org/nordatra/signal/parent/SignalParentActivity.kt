/*
 * Runs the parent-side screen for sending a signal to one child and showing how far that signal
 * got. The screen reads the child id and referrer from the launching intent and passes the
 * referrer to a presenter created by Koin. It forwards the send button, resume, pause and back
 * events to that presenter. The presenter reports back through the view methods: progress, status
 * text, errors, or one of two limit dialogs. Buy buttons in those dialogs return through the
 * listener methods, which log analytics and open the subscription paywall.
 */
package org.nordatra.signal.parent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.base.utils.ext.color
import org.nordatra.paywalls.PaywallStarter
import org.nordatra.signal.parent.dialogSignals.BlockedSignalsDialogIsOver
import org.nordatra.signal.parent.dialogSignals.BlockedSignalsDialogListener
import org.nordatra.signal.parent.dialogSignals.SignalsDialogCounter
import org.nordatra.uikit.components.MagicProgressDrawable
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SignalParentActivity : MasterActivity(), ActivityResultCallback,
    BlockedSignalsDialogListener,
    SignalParentContract.View {

    companion object {
        private const val FROM_REFERER_KEY = "FROM_REFERRER_KEY"
        private const val REFERRER_SIGNAL = "signal"

        @JvmStatic
        fun show(activity: Context, childId: String, referrer: String? = null) {
            val intent = Intent(activity, SignalParentActivity::class.java)
            // The literal key "EXTRA_CHILD" is read again in onCreate, so both places must change
            // together.
            intent.putExtra("EXTRA_CHILD", childId)
            intent.putExtra(FROM_REFERER_KEY, referrer)
            activity.startActivity(intent)
        }
    }

    private val promoBannerThroughAnalytics: PromoBannerThroughAnalyticsDeactivator by inject()
    private val paywallStarter: PaywallStarter by inject()
    private val signalAnalytics: SignalAnalytics by inject()

    /**
     * This is lazy, so the intent is first read when the presenter is built.
     */
    private val referer: String by lazy { intent.getStringExtra(FROM_REFERER_KEY) ?: "" }

    private val sendButton: View by lazy { findViewById<View>(R.id.btnSend) }
    private val signalStatusTextView: TextView by lazy { findViewById<TextView>(R.id.signal_status_text) }
    private val signalStatusContainer: View by lazy { findViewById<View>(R.id.signal_status_container) }
    private val progressLayout: View by lazy { findViewById<View>(R.id.progressLayout) }
    private val progressView: View by lazy { findViewById<View>(R.id.progress) }
    private val backButton: View by lazy { findViewById<View>(R.id.ivBackArrow) }

    /**
     * The referrer is handed to the presenter as a construction parameter, which Koin uses only
     * when it creates the instance.
     */
    private val presenter: SignalParentPresenter by viewModel {
        parametersOf(referer)
    }
    private var activityResultCallback: OnActivityResultCallback? = null
    private var signalsOverDialog: BlockedSignalsDialogIsOver? = null
    private var signalsCounterDialog: SignalsDialogCounter? = null

    private var childId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_noise_parent)

        // Both dialogs are built once per activity instance and reused later. The force-unwraps in
        // the show methods rely on onCreate having run first.
        signalsOverDialog = BlockedSignalsDialogIsOver().also {
            it.isCancelable = true
        }
        signalsCounterDialog = SignalsDialogCounter().also {
            it.isCancelable = true
        }

        this.childId = intent.getStringExtra("EXTRA_CHILD")
        // finish only schedules closing, so the listeners and presenter attach below still run for
        // this call.
        if (childId == null) {
            finish()
        }

        sendButton.setThrottleOnClickListener {
            presenter.onSendSignalClicked()
        }
        progressView.background = (MagicProgressDrawable(this, this.color(R.color.clear_white)))
        backButton.setOnClickListener { onBackPressed() }
        // The presenter is attached last, after the listeners and progress background are set, so
        // any view call it makes finds them ready.
        presenter.attach(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        promoBannerThroughAnalytics.deactivate()
    }

    override fun onBackPressed() {
        // The superclass runs first and closes the screen; the presenter is told afterwards.
        super.onBackPressed()
        presenter.onBackPressed()
    }

    override fun showError(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    fun showPaymentScreen() {
        // Skips the paywall when the activity is already closing, for example when a dialog button
        // is tapped after back was pressed.
        if (isFinishing) return
        // The fixed referrer "signal" and the current child id are passed; the other positional
        // nulls and false flags go to the paywall starter unchanged.
        paywallStarter.showSubscriptionPaywall(
            this,
            REFERRER_SIGNAL,
            null,
            null,
            null,
            null,
            childId,
            false,
            null,
            false
        )
    }

    override fun setCallback(callback: OnActivityResultCallback) {
        activityResultCallback = callback
    }

    /**
     * Results go to the callback most recently registered through setCallback, if any, after the
     * superclass has handled them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showProgress(needToShow: Boolean) {
        progressLayout.visibility = if (needToShow) View.VISIBLE else View.GONE
        // Disabling send while progress shows stops repeat requests while one is still pending.
        sendButton.isEnabled = !needToShow
    }

    override fun showNoSignalState() {
        signalStatusContainer.visibility = View.GONE
    }

    override fun showSignalSentState(time: String) {
        signalStatusContainer.visibility = View.VISIBLE
        // This format string takes one argument, the sent time; the delivered variant below takes
        // sent time, then delivered time.
        signalStatusTextView.text =
            String.format(getString(R.string.signal_has_not_reached_text), time)
    }

    override fun showSignalDeliveredState(sentTime: String, deliveredTime: String) {
        signalStatusContainer.visibility = View.VISIBLE
        signalStatusTextView.text =
            String.format(getString(R.string.signal_has_reached_text), sentTime, deliveredTime)
    }

    override fun showSignalWatchedState(time: String) {
        signalStatusContainer.visibility = View.VISIBLE
        signalStatusTextView.text = String.format(getString(R.string.signal_child_saw_text), time)
    }

    override fun showDialogSignalsIsOver(sentSignalNumber: Int) {
        // The same analytics event, carrying the sent count, is logged whether or not the dialog
        // is actually shown.
        signalAnalytics.trackShowBlockPopupSignalWithCounter(sentSignalNumber)

        // The visibility check avoids showing this fragment again while it is already on screen.
        if (!signalsOverDialog!!.isVisible) {
            signalsOverDialog!!.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.SignalsOverDialog
            )
            signalsOverDialog!!.show(supportFragmentManager, "blockedDialog")
        }
    }

    override fun showDialogSignalsCounter(sentSignalNumber: Int) {
        // This logs the same event as the limit-reached dialog, so the two dialogs are told apart
        // only by the count passed in.
        signalAnalytics.trackShowBlockPopupSignalWithCounter(sentSignalNumber)

        if (!signalsCounterDialog!!.isVisible) {
            signalsCounterDialog!!.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.SignalsOverDialog
            )
            signalsCounterDialog!!.show(supportFragmentManager, "counterDialog")
        }
    }

    override fun onBtnClickedBuySubscriptionCounterSignal(signalCounter: Int) {
        // The count comes from the counter dialog's button and is logged before the paywall opens.
        signalAnalytics.trackBtnGoToPlansClickedSignalWithCounter(signalCounter)
        showPaymentScreen()
    }

    override fun onBtnClickedBuySubscriptionOverSignal() {
        signalAnalytics.trackBtnGoToPlansClickedSignal()
        showPaymentScreen()
    }
}
