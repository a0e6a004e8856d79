package unnamed

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.coroutineScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.family.parent.Child
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.classic.LoaderDialog

/**
 * Shows the call-back number dialog, then sends the entered number to the child's watch; it is its
 * own dialog listener.
 */
class StubWatchBackCallStarterImpl(private val analytics: AnalyticsTracker2) : ContactDialog.DialogListener, PaywallLauncher {

    /**
     * Held weakly so a pending request does not keep the activity alive.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    private var dialog: WatchBackCallDialog? = null

    private var child: Child? = null

    override fun openPaywall(activity: FragmentActivity, child: Child) {
        this.activityRef = WeakReference(activity)
        this.child = child

        val savedNumber = getLastNumber(child.childId)
        // Prefill order: the number saved for this child, else the child's "centerCENTER" setting,
        // else empty text.
        val lastNumber = if (savedNumber.isNullOrEmpty()) child.getSetting("centerCENTER").orEmpty() else savedNumber

        dialog = WatchBackCallDialog(activity).apply {
            reset()
            setBackgroundRes(R.drawable.bg_dialog_confirm_green)
            setTitle(StringsR.string.record_15)
            setMessageRes(StringsR.string.record_10)
            setText(lastNumber)
            setDialogListener(this@StubWatchBackCallStarterImpl)
            show()
        }
    }

    override fun onCancel(dialog: ContactDialog) {
        dialog.dismiss()
    }

    override fun onConfirm(dialog: ContactDialog) {
        // Reads the input from the dialog stored here, not from the dialog argument.
        val number = this.dialog!!.inputField.text.toString()

        // An empty number shows error_05 and leaves the dialog open.
        if (number.isEmpty()) {
            Toast.makeText(activityRef!!.get(), StringsR.string.error_05, Toast.LENGTH_LONG).show()
        } else {
            analytics.track(AnalyticsEvent.Empty("wback_call_sent", false, false))
            sendPhoneToWatch(number)
            dialog.dismiss()
        }
    }

    private fun sendPhoneToWatch(phone: String) {
        val activity = activityRef?.get() ?: return
        val lifecycleScope = activity.lifecycle.coroutineScope
        val supportFragmentManager = activity.supportFragmentManager

        lifecycleScope.launch {
            val loader = LoaderDialog.show(supportFragmentManager, null)

            // Saved before the request, so the number prefills next time even if sending fails.
            saveLastNumber(child!!.childId, phone)

            val recordEnabledOnWatch = queryWatchAudioRecord(phone)

            LoaderDialog.dismiss(loader)

            // On a successful request the number also becomes the child's "centerCENTER" setting.
            if (recordEnabledOnWatch) {
                child!!.setSetting("centerCENTER", phone)
                showRecordError()
            } else {
                Toast.makeText(activityRef!!.get(), StringsR.string.error_01, Toast.LENGTH_LONG).show()
            }
        }
    }

    private suspend fun queryWatchAudioRecord(phone: String): Boolean {
        return withContext(x33.b()) {
            try {
                // After 10 seconds the request is abandoned; a timeout returns false like a failed
                // request.
                withTimeout(10_000) {
                    SendNumberRequest(child!!.childId, phone).execute().isSuccess()
                }
            } catch (e: TimeoutCancellationException) {
                false
            }
        }
    }

    private fun showRecordError() {
        Toast.makeText(activityRef!!.get(), StringsR.string.record_09, Toast.LENGTH_LONG).show()
    }

    companion object {

        fun getLastNumber(childId: String): String? {
            // One key per child, e.g. child "42" uses "lastBackCallNumber_42"; null when nothing
            // is stored.
            return App.prefs().getString("lastBackCallNumber_$childId", null)
        }

        fun saveLastNumber(childId: String, number: String?) {
            App.editor().putString("lastBackCallNumber_$childId", number).apply()
        }

    }

}
