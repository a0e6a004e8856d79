package org.nordatra.signal.parent.dialogSignals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.nordatra.signal.parent.R
import org.nordatra.signal.parent.SignalPreferences
import org.koin.android.ext.android.inject

/**
 * Tells how many of the free signals to the child the screen's activity shows ("EXTRA_CHILD") are
 * left; "see plans" goes to the plans through the activity.
 */
class SignalsDialogCounter : DialogFragment() {

    private val preferences: SignalPreferences by inject()

    private val signalsLeft: Int
        get() {
            val childId = requireActivity().intent.getStringExtra(EXTRA_CHILD) ?: return FREE_SIGNALS_LIMIT
            return FREE_SIGNALS_LIMIT - preferences.getSentSignalNumber(childId)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sound_dialog_signals, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val left = signalsLeft
        view.findViewById<TextView>(R.id.signalsDialogText).text =
            resources.getQuantityString(R.plurals.signal_main_free_signals, left, left)
        view.findViewById<View>(R.id.signalsDialogPlans).setOnClickListener {
            dismiss()
            (activity as? BlockedSignalsDialogListener)?.onBtnClickedBuySubscriptionCounterSignal(left)
        }
        view.findViewById<View>(R.id.signalsDialogClose).setOnClickListener { dismiss() }
    }

    private companion object {
        const val EXTRA_CHILD = "EXTRA_CHILD"
        const val FREE_SIGNALS_LIMIT = 3
    }
}
