/*
 * Shows a dialog with confirm and cancel buttons for the locked app-statistics feature.
 * onCreateView inflates the layout, wires both buttons, and, when the dialog is a
 * BottomSheetDialog, stops it from being hidden. Confirm first tells the host activity, if it
 * implements BlockedAppStatDialogListener, and then dismisses; cancel only dismisses. Whichever
 * way the dialog closes, onDismiss sends the same close analytics event before the base dismissal
 * runs.
 */
package org.nordatra.app.blockedFunction.dialogStat

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/** The confirm tap goes to the plans through the screen's activity, a [BlockedAppStatDialogListener]. */
class BlockedAppStatDialog : DialogFragment() {

    /**
     * Resolved from the fragment's Koin scope on first access, which in this class is the first
     * dismissal.
     */
    @OptIn(KoinInternalApi::class)
    private val tracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AnalyticsTracker>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_blocked_app_stat, container, false)

        initButtons(view)

        (dialog as? BottomSheetDialog)?.let {
            // Keeps the sheet from being dragged away; skipped entirely when the dialog is not a
            // BottomSheetDialog.
            it.behavior.isHideable = false
        }
        return view
    }

    private fun initButtons(rootView: View) {
        rootView.findViewById<View>(R.id.confirm).setOnClickListener {
            (activity as? BlockedAppStatDialogListener)?.onBtnClickedGoToPlans()
            dismiss()
        }
        rootView.findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for confirm, cancel and any other dismissal, so each path reports
        // "function_locked_popup_close" with "ar" set to "app_stat".
        tracker.track(
            AnalyticsEvent.Map(
                "function_locked_popup_close",
                mapOf("ar" to "app_stat"),
                true
            )
        )
        super.onDismiss(dialog)
    }
}
