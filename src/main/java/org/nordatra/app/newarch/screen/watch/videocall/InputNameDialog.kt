/*
 * Asks for a name in an alert dialog and, when OK is pressed, publishes the typed text as a
 * fragment result whose request key and bundle key are the same constant. The OK button stays
 * disabled while the field is empty, and a text watcher added in onResume keeps it in step. The
 * keyboard is raised shortly after resume and hidden on cancel, OK and dismiss.
 */
package org.nordatra.app.newarch.screen.watch.videocall

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat.getColor
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import org.nordatra.app.R
import unnamed.hideKeyboard
import unnamed.showKeyboard

class InputNameDialog : DialogFragment() {
    companion object {
        private const val REQUEST_KEY = "INPUTNAMEDIALOG_REQUESTKEY"

        fun show(fragmentManager: FragmentManager) {
            InputNameDialog().show(fragmentManager, "InputNameDialog")
        }
    }

    /**
     * Inflated once and lazily, so the dialog, the button handlers and the onResume lookups all
     * share the same view.
     */
    private val inputView: View by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.dialog_input_view, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = this@InputNameDialog
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(org.nordatra.strings.R.string.wideo_call_onboarding_input_name)
            .setView(inputView)
            .setNegativeButton(org.nordatra.strings.R.string.dialog_cancel) { dialogInterface: DialogInterface, i: Int ->
                inputView.hideKeyboard()
                dialogInterface.dismiss()
            }
            .setPositiveButton(org.nordatra.strings.R.string.dialog_ok) { dialogInterface: DialogInterface, i: Int ->
                inputView.hideKeyboard()
                dialogInterface.dismiss()
                // OK is enabled only for non-empty text, so the value sent is never empty.
                dialog.setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(REQUEST_KEY to inputView.findViewById<EditText>(R.id.input).text.toString())
                )
            }.create()
        // Button styling waits for the show listener because AlertDialog creates its buttons only
        // when shown; the ?. calls guard against a missing button.
        alertDialog.setOnShowListener {
            alertDialog.apply {
                getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                    setTextColor(getColor(requireContext(), org.nordatra.tenetds.R.color.saturate_b_500))
                    background = null
                }
                getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
                    setTextColor(getColor(requireContext(), org.nordatra.tenetds.R.color.deep_400))
                    background = null
                }
            }
        }
        return alertDialog
    }


    override fun onDismiss(dialog: DialogInterface) {
        inputView.hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()

        inputView.findViewById<TextView>(R.id.input).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateOkButton(s.toString())
                }
            })

            // Runs once at resume so the button starts disabled for an empty field, not only after
            // the first edit.
            updateOkButton(text.toString())
        }

        // The 300 ms delay lets the dialog window appear before the keyboard is requested.
        inputView.findViewById<EditText>(R.id.input).postDelayed(
            {
                val input = inputView.findViewById<EditText>(R.id.input)
                input.showKeyboard()
            }, 300
        )
    }

    private fun updateOkButton(text: String) {
        // The cast holds because onCreateDialog returns an AlertDialog; the button exists here
        // because DialogFragment shows the dialog in onStart, before onResume.
        val dialog = dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = text.isNotEmpty()
    }

}
