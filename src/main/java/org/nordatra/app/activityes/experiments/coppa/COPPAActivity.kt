package org.nordatra.app.activityes.experiments.coppa

import android.os.Bundle
import android.util.Patterns
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.nordatra.app.R
import org.nordatra.app.databinding.ActivityEmailConfirmBinding
import org.nordatra.family.parent.Child
import unnamed.CoppaRepository

/**
 * The COPPA consent (CoppaManager.confirmEmailIfNeedOrExecute; the launcher's and device selection's COPPA starter):
 * the parent of a child under 13 gives an e-mail, the backend mails a code to it, and the parent enters the code.
 * Once the backend accepts it the child no longer needs the consent and the screen closes.
 */
class COPPAActivity : AppCompatActivity() {

    private val repository: CoppaRepository by inject()
    private val child: Child? by lazy { intent.getSerializableExtra(EXTRA_CHILD) as? Child }
    private var binding: ActivityEmailConfirmBinding? = null
    private val language get() = Locale.getDefault().language

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityEmailConfirmBinding.inflate(layoutInflater).also { binding = it }
        setContentView(binding.root)
        binding.coppaPageDetail.setText(R.string.coppa_email_subtitle)
        binding.email.setHint(R.string.coppa_email_hint)
        binding.email.setText(CoppaManager.getConfirmEmail())
        binding.verificationCode.setHint(R.string.coppa_confirmation_hint)
        binding.notReceivedCode.setText(R.string.coppa_confirmation_new_code)
        binding.pp.setText(R.string.coppa_email_license)
        binding.progress.isVisible = false
        binding.changeEmail.setOnClickListener { showCodeStep(false) }
        binding.notReceivedCode.setOnClickListener { sendCode() }
        binding.next.setOnClickListener { if (binding.verificationPanel.isVisible) verifyCode() else sendCode() }
        showCodeStep(false)
    }

    private fun showCodeStep(isCodeStep: Boolean) {
        val binding = binding ?: return
        binding.verificationPanel.isVisible = isCodeStep
        binding.verificationCode.isVisible = isCodeStep
        binding.notReceivedCode.isVisible = isCodeStep
        binding.changeEmail.isVisible = isCodeStep
        binding.email.isEnabled = !isCodeStep
        binding.next.setText(if (isCodeStep) R.string.coppa_confirmation_title else R.string.coppa_email_button)
    }

    private fun sendCode() {
        val email = binding?.email?.text?.toString()?.trim().orEmpty()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding?.email?.error = getString(R.string.coppa_email_error)
            return
        }
        request({ repository.sendEmailConfirmation(email, language) }) {
            CoppaManager.setConfirmEmail(email)
            showCodeStep(true)
        }
    }

    private fun verifyCode() {
        val email = CoppaManager.getConfirmEmail().orEmpty()
        val code = binding?.verificationCode?.text?.toString()?.trim().orEmpty()
        request({ repository.verifyCode(email, code, language) }, R.string.coppa_confirmation_error) {
            CoppaManager.setEmailVerificationCode(code)
            child?.let { CoppaManager.setCoppaVerificationRequiredForChild(it.id, false) }
            finish()
        }
    }

    /** Runs [call] behind the progress; a refusal shows [refused], a failed request the server error. */
    private fun request(call: suspend () -> Boolean, refused: Int = R.string.coppa_error_server, onDone: () -> Unit) {
        binding?.progress?.isVisible = true
        lifecycleScope.launch {
            val result = runCatching { call() }
            binding?.progress?.isVisible = false
            when {
                result.getOrNull() == true -> onDone()
                result.isSuccess -> Toast.makeText(this@COPPAActivity, refused, Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(this@COPPAActivity, R.string.coppa_error_server, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        // The value is a guess.
        const val SOURCE_ADD_CHILD = "add_child"
        private const val EXTRA_CHILD = "EXTRA_CHILD"
    }
}
