/*
 * Shows a bottom sheet that asks the user to accept or decline a special offer and passes the
 * answer to the hosting activity. onCreateView inflates the offer layout and wires both buttons to
 * their handlers before returning the view.
 */
package org.nordatra.app.experiments.upgradeToYearExperiment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.gdemoideti.parent.R

import unnamed.UpgradeOfferListener

/**
 * Each button tells the screen's activity, an [UpgradeOfferListener], about the choice and then
 * dismisses the sheet, so one tap reports exactly one outcome.
 */
class SpecialOfferDialog : BottomSheetDialogFragment() {
    private fun setupButtons(view: View) {
        view.findViewById<View>(R.id.confirm).setOnClickListener { onConfirmClicked(it) }
        view.findViewById<View>(R.id.cancel).setOnClickListener { onCancelClicked(it) }
    }

    /**
     * If the host activity is not an UpgradeOfferListener, the as? cast yields null, so the tap
     * reports nothing but still closes the sheet.
     */
    private fun onConfirmClicked(view: View) {
        (activity as? UpgradeOfferListener)?.onSpecialOfferConfirmed()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        (activity as? UpgradeOfferListener)?.onSpecialOfferDeclined()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_special_offer, container, false)
        setupButtons(view)
        return view
    }

}
