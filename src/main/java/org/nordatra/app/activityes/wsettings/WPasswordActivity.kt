/*
 * Lets the user enter a six-character password for the child passed in the launching intent and
 * sends it to the server. onCreate reads the child and wires the back arrow and the next button.
 * The button checks the length and either shows an error dialog or calls savePassword.
 * savePassword runs PasswordRequest on the IO dispatcher behind a progress dialog, then hands the
 * code to handleResult; on success, finishWithSavedCode returns RESULT_OK, and otherwise the
 * screen stays open.
 */
package org.nordatra.app.activityes.wsettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import kotlin.jvm.JvmStatic
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.strings.R
import org.nordatra.uikit.components.AppTextView
import org.koin.android.ext.android.inject
import unnamed.CodeDialog
import android.app.ProgressDialog
import org.nordatra.app.databinding.ActivityWpasswordBinding
import unnamed.PasswordRequest
import unnamed.UserProvider
import unnamed.handleResult

class WPasswordActivity : MasterActivity() {

    private val userProvider by inject<UserProvider>()
    private lateinit var binding: ActivityWpasswordBinding
    /**
     * Filled from the "EXTRA_CHILD" extra in onCreate; savePassword relies on it being non-null by
     * then.
     */
    private var child: Child? = null

    private var passwordField: EditText? = null

    companion object Launcher {
        @JvmStatic
        fun createIntent(context: Context, child: Child): Intent {
            val intent = Intent(context, WPasswordActivity::class.java)
            intent.putExtra("EXTRA_CHILD", child)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        child = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (child == null) {
            // Returning before inflation leaves binding uninitialised, so nothing after this point
            // may run for a missing child.
            finish()
            return
        }

        binding = ActivityWpasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBackArrow.setOnClickListener { onBackPressed() }

        passwordField = binding.etPass
        passwordField?.typeface = AppTextView.robotoMonoRegular

        binding.next.setOnClickListener {
            // Length counts characters, not digits: "12345" opens the error dialog, while "abc123"
            // is sent.
            val code = passwordField?.text.toString()
            // The password must be exactly six characters long
            if (code.length == 6) {
                savePassword(code)
            } else {
                CodeDialog.show(this, "", getString(R.string.wsettings_113))
            }
        }
    }

    private fun finishWithSavedCode(code: Int) {
        // Reuses the launching intent as result data, so the caller gets back EXTRA_CHILD as well
        // as EXTRA_SAVED.
        setResult(Activity.RESULT_OK, intent.putExtra("EXTRA_SAVED", code))
        finish()
    }

    private fun savePassword(password: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = ProgressDialog(this@WPasswordActivity)
            dialog.show()

            val result = withContext(Dispatchers.IO) {
                // child was checked in onCreate, but childId!! still throws if the child has no
                // id.
                PasswordRequest(child!!.childId!!, password).execute()
            }
            // Dismissed before the result is examined, so the dialog closes on both success and
            // failure.
            dialog.dismiss()

            // The failure lambda is empty, so a failed request leaves the user on this screen to
            // retry.
            this@WPasswordActivity.handleResult(result.code,
                { code -> finishWithSavedCode(code) },
                {}
            )
        }
    }
}
