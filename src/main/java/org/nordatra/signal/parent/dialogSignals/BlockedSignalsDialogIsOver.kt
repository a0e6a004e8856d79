package org.nordatra.signal.parent.dialogSignals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.nordatra.signal.parent.R

/** Says the free signals are over; "see plans" goes to the plans through the screen's activity. */
class BlockedSignalsDialogIsOver : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sound_dialog_signals, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.signalsDialogText).setText(R.string.signal_main_not_enough_signals)
        view.findViewById<View>(R.id.signalsDialogPlans).setOnClickListener {
            dismiss()
            (activity as? BlockedSignalsDialogListener)?.onBtnClickedBuySubscriptionOverSignal()
        }
        view.findViewById<View>(R.id.signalsDialogClose).setOnClickListener { dismiss() }
    }
}
