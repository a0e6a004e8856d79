package org.nordatra.sound_around.parent.presentation.popups.successRateDialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.sound_around.parent.R

/** Thanks the parent once the app was rated for the minutes gift. */
class SuccessRateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.functions_rate_app_thanks)
            .setMessage(R.string.sharing_minutes_dialog_description_success)
            .setPositiveButton(R.string.dialog_continue) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        private const val TAG = "SuccessRateDialog"

        fun showDialog(activity: FragmentActivity) {
            SuccessRateDialog().show(activity.supportFragmentManager, TAG)
        }
    }
}
