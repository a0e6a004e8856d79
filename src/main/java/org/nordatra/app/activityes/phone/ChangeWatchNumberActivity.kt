/*
 * Lets the user edit a child's watch phone number and save it with a background request. onCreate
 * takes the child from the intent, fills the field from the child's number or from the user
 * provider's phone, and wires the cancel and save buttons. Save starts SaveNumberTask, which shows
 * a progress dialog and sends the request off the main thread. On code 0 it stores the number on
 * the child, returns it as the "phone" extra with RESULT_OK and finishes; on any other code it
 * shows an error dialog.
 */
package org.nordatra.app.activityes.phone

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.network.APIResult as ApiResponse
import org.nordatra.strings.R
import org.nordatra.uikit.components.AppTextView
import org.koin.android.ext.android.inject
import unnamed.ChangeWatchNumberBinding
import unnamed.ChangeWatchNumberRequest
import unnamed.CodeDialog
import unnamed.CrashReporter
import unnamed.UserProvider

class ChangeWatchNumberActivity : MasterActivity() {
    private val viewModel: UserProvider by inject()
    private val editorActionListener =
        TextView.OnEditorActionListener { _, actionId: Int, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning false after hiding the keyboard leaves the Done action to the editor's
                // default handling as well.
                MasterActivity.hideKeyboard(this, binding.phoneInput.windowToken)
            }
            false
        }

    private lateinit var binding: ChangeWatchNumberBinding

    private var child: Child? = null

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onSaveClick(view: View) {
        saveWatchNumber(child, binding.phoneInput.text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate; the field stays null when the intent has no "EXTRA_CHILD"
        // extra.
        child = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        super.onCreate(savedInstanceState)

        binding = ChangeWatchNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.run {
            // A null child gives an empty field; a child with a null number also leaves the field
            // without text.
            phoneInput.setText(if (child == null) "" else child?.devicePhoneNumber)
            phoneInput.typeface = AppTextView.robotoMonoRegular
            phoneInput.setOnEditorActionListener(editorActionListener)
            saveButton.setText(R.string.wsettings_17)
            titleText.setText(R.string.wsettings_107)
        }

        val parentPhone = viewModel.get()?.phone()

        // A non-empty phone from the user provider fills the field only when the child has no number.
        if (!parentPhone.isNullOrEmpty() && child?.devicePhoneNumber.isNullOrEmpty()) {
            binding.phoneInput.setText(parentPhone)
        }
        binding.cancelButton.setOnClickListener { onBackClick(it) }
        binding.saveButton.setOnClickListener { onSaveClick(it) }
    }

    @SuppressLint("StaticFieldLeak")
    private fun saveWatchNumber(child: Child?, watchPhone: String) {
        val dialog = ProgressDialog(this)
        SaveNumberTask(dialog, child, watchPhone, this).execute()
    }

    private class SaveNumberTask(
        private val dialog: ProgressDialog,
        private val child: Child?,
        private val phone: String,
        private val activity: ChangeWatchNumberActivity
    ) : AsyncTask<Void?, Void?, ApiResponse<*>>() {
        override fun onPreExecute() {
            dialog.show()
        }

        override fun doInBackground(vararg params: Void?): ApiResponse<*> {
            // The child passed in is the activity's own child reference, so setting
            // devicePhoneNumber below also changes the object the activity holds.
            val response = ChangeWatchNumberRequest(child!!.childId, phone, false).execute()
            if (response.code == 0) {
                child.devicePhoneNumber = phone
            }
            return response
        }

        override fun onPostExecute(response: ApiResponse<*>) {
            if (response.code != 0) {
                // Code 3 and the two negative codes each get their own message; any other non-zero
                // code falls back to wattach_11.
                val errorText = when (response.code) {
                    3 -> org.nordatra.strings.R.string.error_05
                    -121324 -> org.nordatra.strings.R.string.app_error_network
                    -121323 -> org.nordatra.strings.R.string.app_error_server
                    else -> org.nordatra.strings.R.string.wattach_11
                }
                CodeDialog.showError(activity, org.nordatra.appconfig.common.R.string.parent_app_title, errorText)
            } else {
                val result = Intent()
                result.putExtra("phone", phone)
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }

            // Only failed responses that carry an exception are reported; a success never is, even
            // with an exception attached.
            if (response.code != 0 && response.exception != null) {
                CrashReporter.recordNonFatal(response.exception)
            }

            // Runs on both paths, so the dialog is dismissed even after activity.finish() on
            // success.
            dialog.dismiss()
        }
    }
}
