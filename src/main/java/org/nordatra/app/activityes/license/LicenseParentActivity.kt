package org.nordatra.app.activityes.license

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.screen.email.requestCode.EmailEditTextLayout
import org.nordatra.app.views.confirmemail.ConfirmEmailView
import org.nordatra.base.mvp.MasterActivity
import org.koin.android.ext.android.inject

import unnamed.AnalyticsTracker
import unnamed.ConnectivityChecker
import unnamed.DeviceInfoProvider
import unnamed.DialogHelper
import unnamed.EmailCheckResult
import unnamed.EmailStorage
import unnamed.EmailValidator
import unnamed.LegalLinks
import unnamed.LicenseRepository
import unnamed.LicenseSettings
import unnamed.LinkOpener
import unnamed.LinksTextHelper
import unnamed.NavigationController
import unnamed.SchedulersProvider
import unnamed.SendCoordinator
import unnamed.SessionHolder
import unnamed.UserPrefs
import unnamed.h32
import unnamed.k68
import unnamed.s23

class LicenseParentActivity : MasterActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private val licenseRepository by inject<LicenseRepository>()
    private val sessionHolder by inject<SessionHolder>()
    private val deviceInfoProvider by inject<DeviceInfoProvider>()
    private val sendCoordinator by inject<SendCoordinator>()
    private val licenseSettings by inject<LicenseSettings>()
    private val navigationController by inject<NavigationController>()
    private val userPrefs by inject<UserPrefs>()
    private val analyticsTracker by inject<AnalyticsTracker>()
    private val legalLinks by inject<LegalLinks>()
    private val emailStorage by inject<EmailStorage>()
    private val connectivityChecker by inject<ConnectivityChecker>()

    private var emailLayout: EmailEditTextLayout? = null
    private var acceptCheckBox: CheckBox? = null
    private var nextButton: View? = null
    private var secondNextButton: View? = null
    private var confirmEmailView: ConfirmEmailView? = null
    private var linksTextView: TextView? = null
    private var titleTextView: TextView? = null
    private var hintTextView: TextView? = null
    private var subtitleTextView: TextView? = null
    private var resendTextView: TextView? = null

    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Returning false lets the default Done handling run after the keyboard is hidden.
            MasterActivity.hideKeyboard(this, emailLayout!!.windowToken)
        }
        false
    }

    companion object {
        @JvmStatic
        fun buildIntent(context: Context?): Intent = Intent(context, LicenseParentActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the views already exist while super.onCreate
        // runs.
        setContentView(R.layout.activity_license_parent)
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        confirmEmailView = findViewById(R.id.cev_license_parent)

        val imgButton = confirmEmailView?.findViewById<ImageView>(R.id.cev_btn_done)
        val imgClose = confirmEmailView?.findViewById<ImageView>(R.id.cev_btn_close)
        val imgReset = confirmEmailView?.findViewById<ImageView>(R.id.cev_btn_reset)
        imgButton?.setImageResource(R.drawable.bt_email_done)
        imgClose?.setImageResource(R.drawable.bt_email_arrow)
        imgReset?.setImageResource(R.drawable.bt_email_arrow)
        confirmEmailView?.onCloseSheet = {
            setResult(resultCode)
            finish()
        }
        confirmEmailView?.onSendCodeListener = { code ->
            confirmEmailView?.state = ConfirmEmailView.State.Sending
            lifecycleScope.launch {
                // The address is read from the field again at this point, so an edited or invalid
                // entry is confirmed as an empty string.
                val sendResult = licenseRepository.confirmCode(emailText, code)
                if (sendResult.isSuccess) {
                    // The view is stepped through CodeSent and Loading before LicenseSuccess, in
                    // this order; only the last assignment is the state that stays.
                    confirmEmailView?.state = ConfirmEmailView.State.CodeSent
                    confirmEmailView?.state = ConfirmEmailView.State.Loading
                    confirmEmailView?.state = ConfirmEmailView.State.LicenseSuccess
                    // withContext suspends until both calls return, so the launcher starts only
                    // after refresh and update have finished.
                    withContext(s23.b()) {
                        sendCoordinator.refresh()
                        navigationController.update()
                    }
                    startActivity(LauncherActivity.createIntent(this@LicenseParentActivity))
                    this@LicenseParentActivity.finish()
                }
                // On success this is null, so only one of the two branches runs for a given
                // result.
                val exception = sendResult.exceptionOrNull()
                if (exception != null) {
                    confirmEmailView?.state = ConfirmEmailView.State.CodeSent
                    confirmEmailView?.state = ConfirmEmailView.State.Loading
                    confirmEmailView?.state = ConfirmEmailView.State.Error("error occurred")
                }
            }
        }

        titleTextView = findViewById(R.id.tv_title_parent)
        hintTextView = findViewById(R.id.tv_hint_text_field)
        subtitleTextView = findViewById(R.id.tv_subtitle_parent)
        resendTextView = findViewById(R.id.tv_resend_code)
        emailLayout = confirmEmailView?.findViewById<EmailEditTextLayout?>(R.id.etvl_parent_email)
        emailLayout?.editText?.setOnEditorActionListener(editorActionListener)
        emailLayout?.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Focusing the field again clears the Failure error and brings back the resend
                // text that Failure hid.
                emailLayout?.clearError()
                resendTextView?.visibility = View.VISIBLE
            }
        }
        titleTextView?.text = getString(if (connectivityChecker.isActive()) {
            R.string.license_title_active
        } else {
            R.string.license_title
        })
        hintTextView?.visibility = View.GONE
        subtitleTextView?.visibility = View.INVISIBLE
        emailLayout?.editText?.setText(emailStorage.getEmail())
        linksTextView = findViewById(R.id.tv_links)
        // A transparent highlight keeps tapped links from showing a colored background.
        linksTextView?.highlightColor = h32.c(this, android.R.color.transparent)
        linksTextView?.let { textView ->
            LinksTextHelper.setupLinks(
                textView,
                R.string.license_links_text,
                R.string.license_links_clickable,
                { openTermsOfUse() },
                { openPrivacyPolicy() }
            )
        }
        acceptCheckBox = findViewById(R.id.auth_check)
        acceptCheckBox?.setOnCheckedChangeListener(this)
        nextButton = findViewById(R.id.vnext)
        nextButton?.setOnClickListener(this)
        // Stays disabled until the checkbox is checked; onCheckedChanged keeps the two in step.
        nextButton?.isEnabled = false
        secondNextButton = findViewById(R.id.bt_next_without_email)
        secondNextButton?.setOnClickListener(this)

        // Switch the sheet to the email input state shortly after the screen opens
        k68.h0(ConfirmEmailView.State.EmailInput)
            .t(300, TimeUnit.MILLISECONDS)
            .J0(SchedulersProvider.io())
            .m0(SchedulersProvider.main())
            .E0 {
                // Applied on the main scheduler about 300 ms after onCreate, whatever state the
                // sheet has reached by then.
                confirmEmailView?.state = it
            }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish path, including those inside coroutines, so the screen always
        // closes without an exit animation.
        overridePendingTransition(0, 0)
    }

    private fun openPrivacyPolicy() {
        trackEvent("ask_license_privacy_policy")
        showPrivacyPolicyScreen()
    }

    private fun showPrivacyPolicyScreen() {
        LinkOpener.open(this, legalLinks.getPrivacyPolicyUrl())
    }

    private fun openTermsOfUse() {
        trackEvent("ask_license_terms_of_use")
        showTermsOfUseScreen()
    }

    private fun showTermsOfUseScreen() {
        LinkOpener.open(this, legalLinks.getTermsOfUseUrl())
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        nextButton!!.isEnabled = isChecked
        // While the box is checked, only the main button submits; while it is unchecked, the
        // second button shows the accept-required message through onClick.
        secondNextButton!!.isClickable = !isChecked
    }

    override fun onClick(v: View) {
        if (v.id == R.id.vnext || v.id == R.id.bt_next_without_email) {
            if (acceptCheckBox!!.isChecked) {
                submitEmail()
            } else {
                analyticsTracker.track(
                    AnalyticsEvent.Empty(
                        actionName = "next_without_accept_license",
                        singleTime = false,
                        ignoreValid = false
                    )
                )
                DialogHelper.showMessage(this, "", getString(R.string.license_accept_required))
            }
        }
    }

    // Closing the sheet while the email is still being entered counts as a cancel
    private val resultCode: Int
        get() {
            return if (confirmEmailView!!.state == ConfirmEmailView.State.EmailInput) {
                RESULT_CANCELED
            } else {
                RESULT_OK
            }
        }

    private fun submitEmail() {
        // Acceptance and the token are saved before the email is checked, so they are kept even
        // when the check fails.
        licenseSettings.setLicenseAccepted(true)
        licenseSettings.setLicenseShown(true)
        val email = emailText
        // Throws NullPointerException when no token is stored, so a token must exist before the
        // user can submit.
        val token = Objects.requireNonNull(licenseSettings.getToken())
        userPrefs.setToken(token)
        // An invalid address also lands here, because emailText returns an empty string for it,
        // and the screen closes with RESULT_OK.
        if (email.isEmpty()) {
            setResult(RESULT_OK)
            finish()
        } else {
            trackEmailInput(email)
            confirmEmailView!!.state = ConfirmEmailView.State.Sending
            lifecycleScope.launch {
                // A missing session is fetched once; if that fails too, the email is never
                // checked.
                val session = sessionHolder.get()
                        ?: licenseRepository.fetchSession().getOrNull()
                if (session == null) {
                    confirmEmailView!!.state = ConfirmEmailView.State.Error("connection error")
                    return@launch
                }

                val result = licenseRepository.checkEmail(email)
                if (result.isSuccess) {
                    when (result.getOrNull()) {
                        EmailCheckResult.Created -> {
                            requestCode(email)
                        }
                        EmailCheckResult.Verified -> {
                            setResult(RESULT_OK)
                            finish()
                        }
                        // Returning to EmailInput makes a later close count as a cancel, and the
                        // resend text stays hidden until the field is focused again.
                        EmailCheckResult.Failure -> {
                            confirmEmailView!!.state = ConfirmEmailView.State.EmailInput
                            emailLayout!!.error(getString(R.string.license_email_error))
                            resendTextView!!.visibility = View.GONE
                        }
                        else -> {
                        }
                    }

                }
                // A failed check shows the connection error instead of touching the input state.
                if (result.exceptionOrNull() != null) {
                    confirmEmailView!!.state = ConfirmEmailView.State.Error("connection error")
                }
            }
        }
    }

    private suspend fun requestCode(email: String) {
        val deviceId = deviceInfoProvider.getDeviceId()
        val result = licenseRepository.requestCode(email, deviceId)
        if (result.isSuccess) {
            // After CodeSent the sheet waits for the user's code, which comes back through
            // onSendCodeListener.
            confirmEmailView!!.state = ConfirmEmailView.State.CodeSent
        }
        if (result.exceptionOrNull() != null) {
            confirmEmailView!!.state = ConfirmEmailView.State.Error("connection error")
        }
    }

    private val emailText: String
        get() {
            // The text is validated as typed, and spaces are removed only after it passes, so the
            // returned value is either an address with no spaces or empty.
            val emailText = emailLayout!!.editText.text.toString()
            return if (isValidEmail(emailText)) {
                emailText.replace(" ", "")
            } else ""
        }

    private fun isValidEmail(emailStr: String): Boolean = EmailValidator.isValid(emailStr)


    private fun trackEvent(action: String) {
        val params = HashMap<String, String>()
        params["reinstaller"] = "false"
        analyticsTracker.track(AnalyticsEvent.Map(action, params, false, false))
    }

    private fun trackEmailInput(emailValue: String) {
        val params = HashMap<String, String>()
        // The entered address itself is sent as the event value.
        params["event"] = emailValue
        params["type"] = "accept_license"
        params["reinstaller"] = "false"
        analyticsTracker.track(AnalyticsEvent.Map("input_email", params, true, false))
    }
}
