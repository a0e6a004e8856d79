/*
 * Runs the parent's license screen, where the user accepts the terms and may give an email that is
 * then checked and confirmed with a code. Ticking the checkbox switches which of the two next
 * buttons responds. A submit stores the license and onboarding flags and finishes at once for an
 * empty or invalid email; otherwise it asks the repository for the email's status. A taken email
 * gets a code sent to it, and the code the user enters in ConfirmEmailView logs in, refreshes data
 * on the IO dispatcher and opens the launcher. The sheet's current state also decides the result
 * code reported when it is closed.
 */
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

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import io.reactivex.Observable

import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.screen.email.requestCode.EmailEditTextLayout
import org.nordatra.app.views.confirm_email.ConfirmEmailView
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.newarch.abs.LocalSchedulers as SchedulersProvider
import org.nordatra.app.newarch.utils.ValidationUtils
import org.nordatra.auth.UserManager as UserPrefs
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.utils.ext.ActivityExt
import org.nordatra.family.parent.ChildrenInteractor as SendCoordinator
import org.nordatra.network.NetworkUtils
import org.nordatra.sound_around.parent.api.LiveInteractor as NavigationController
import org.koin.android.ext.android.inject

import org.nordatra.app.auth.AuthManager as EmailStorage
import unnamed.AppConfig as LegalLinks
import unnamed.AppPreferences as LicenseSettings
import unnamed.AuthenticationInteractor as LicenseRepository
import unnamed.DialogHelper
import unnamed.EmailCheckResult
import unnamed.UidProvider as DeviceInfoProvider
import unnamed.UserProvider as SessionHolder
import unnamed.setTermsAndPolicyText

/**
 * The activity is itself the click listener of both next buttons and the change listener of the
 * checkbox, so all three views report to onClick and onCheckedChanged.
 */
class LicenseParentActivity : MasterActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Koin's inject is lazy, so each dependency is resolved the first time it is read, not when
     * the activity is built.
     */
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

    /**
     * These references are set in onCreate; later methods dereference them with !!, so they need
     * onCreate to have run first.
     */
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

    /**
     * Returning false leaves the Done action to the default editor handling after the keyboard is
     * hidden; emailLayout must already be set.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            MasterActivity.hideKeyboard(this, emailLayout!!.windowToken)
        }
        false
    }

    companion object {
        @JvmStatic
        fun buildIntent(context: Context?): Intent = Intent(context, LicenseParentActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_license_parent)
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        confirmEmailView = findViewById(R.id.cev_license_parent)

        // Only the icons of the sheet's own buttons are replaced here, and the safe calls skip any
        // of them that the sheet lacks.
        val imgButton = confirmEmailView?.findViewById<ImageView>(R.id.cev_btn_done)
        val imgClose = confirmEmailView?.findViewById<ImageView>(R.id.cev_btn_close)
        val imgReset = confirmEmailView?.findViewById<ImageView>(R.id.cev_btn_reset)
        imgButton?.setImageResource(R.drawable.bt_email_done)
        imgClose?.setImageResource(R.drawable.bt_email_arrow)
        imgReset?.setImageResource(R.drawable.bt_email_arrow)
        // The resultCode getter is read when the sheet closes, not here, so it reflects the
        // sheet's state at that moment.
        confirmEmailView?.onCloseSheet = {
            setResult(resultCode)
            finish()
        }
        // The code is sent with emailText, which reads the field again, so an email edited since
        // the status check, or one now invalid (sent as ""), is what gets used. lifecycleScope
        // cancels this coroutine if the activity is destroyed.
        confirmEmailView?.onSendCodeListener = { code ->
            confirmEmailView?.setState(ConfirmEmailView.State.SendingConfirmationCode)
            lifecycleScope.launch {
                val sendResult = licenseRepository.loginByEmailAndCode(emailText, code)
                if (sendResult.isSuccess) {
                    // The view is stepped through EnterConfirmationCode and Progress before ConfirmationCodeAccepted, in
                    // this order; only the last assignment is the state that stays.
                    confirmEmailView?.setState(ConfirmEmailView.State.EnterConfirmationCode)
                    confirmEmailView?.setState(ConfirmEmailView.State.Progress)
                    confirmEmailView?.setState(ConfirmEmailView.State.ConfirmationCodeAccepted)
                    // withContext suspends until both calls return, so the launcher starts only
                    // after the children refresh and the live seconds update have finished.
                    withContext(Dispatchers.IO) {
                        sendCoordinator.forceUpdateSync()
                        navigationController.invalidateLiveSecondsSync()
                    }
                    startActivity(LauncherActivity.createLaunchIntent(this@LicenseParentActivity))
                    this@LicenseParentActivity.finish()
                }
                // A Result is either a success or a failure, so only one of the two blocks runs
                // for each attempt.
                val exception = sendResult.exceptionOrNull()
                if (exception != null) {
                    confirmEmailView?.setState(ConfirmEmailView.State.EnterConfirmationCode)
                    confirmEmailView?.setState(ConfirmEmailView.State.Progress)
                    confirmEmailView?.setState(ConfirmEmailView.State.Error("error occurred"))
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
                // Focusing the field again clears the Blocked error and brings back the resend
                // text that Blocked hid.
                emailLayout?.clearError()
                resendTextView?.visibility = View.VISIBLE
            }
        }
        // Connectivity is checked only once, when the screen is created; the title does not change
        // if the network comes or goes later.
        titleTextView?.text = getString(if (NetworkUtils.isOnline()) {
            R.string.license_title_active
        } else {
            R.string.license_title
        })
        hintTextView?.visibility = View.GONE
        subtitleTextView?.visibility = View.INVISIBLE
        // The field starts with the stored email, so a returning user can submit without typing.
        emailLayout?.editText?.setText(emailStorage.getEmail())
        linksTextView = findViewById(R.id.tv_links)
        // A transparent highlight stops tapped links in the terms text from showing a colored
        // background.
        linksTextView?.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
        linksTextView?.let { textView ->
            textView.setTermsAndPolicyText(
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
        // Setting a click listener makes the second button clickable, so at start only that button
        // responds, and its tap leads to the accept-required dialog.
        nextButton?.isEnabled = false
        secondNextButton = findViewById(R.id.bt_next_without_email)
        secondNextButton?.setOnClickListener(this)

        // Switch the sheet to the email input state shortly after the screen opens
        Observable.just<ConfirmEmailView.State>(ConfirmEmailView.State.EnterEmail)
            .delay(300, TimeUnit.MILLISECONDS)
            .subscribeOn(SchedulersProvider.io())
            .observeOn(SchedulersProvider.mainThread())
            .subscribe {
                // After 300 ms the EnterEmail state is applied on the main thread, where view
                // changes must happen.
                confirmEmailView?.setState(it)
            }
    }

    /**
     * Every finish, including the ones after a result is set, closes the screen with no transition
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun openPrivacyPolicy() {
        trackEvent("ask_license_privacy_policy")
        showPrivacyPolicyScreen()
    }

    private fun showPrivacyPolicyScreen() {
        ActivityExt.openWebPage(this, legalLinks.privacyUrl)
    }

    private fun openTermsOfUse() {
        trackEvent("ask_license_terms_of_use")
        showTermsOfUseScreen()
    }

    private fun showTermsOfUseScreen() {
        ActivityExt.openWebPage(this, legalLinks.termsUrl)
    }

    /**
     * Ticking enables the main button and makes the second one unclickable; unticking reverses
     * both, so only one button responds at a time.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        nextButton!!.isEnabled = isChecked
        secondNextButton!!.isClickable = !isChecked
    }

    /**
     * Both buttons share this path, and the checkbox alone decides between submitting and the
     * tracked accept-required message.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.vnext || v.id == R.id.bt_next_without_email) {
            if (acceptCheckBox!!.isChecked) {
                submitEmail()
            } else {
                analyticsTracker.track(
                    AnalyticsEvent.Empty(
                        action = "next_without_accept_license",
                        addLocaleData = false,
                        unique = false
                    )
                )
                DialogHelper.showMessage(this, "", getString(R.string.license_accept_required))
            }
        }
    }

    // Closing the sheet while the email is still being entered counts as a cancel
    private val resultCode: Int
        get() {
            // Only EnterEmail counts as a cancel; every other state, an error included, returns
            // RESULT_OK.
            return if (confirmEmailView!!.getState() == ConfirmEmailView.State.EnterEmail) {
                RESULT_CANCELED
            } else {
                RESULT_OK
            }
        }

    private fun submitEmail() {
        // Both flags are stored before the email is checked, so they stay set even if the later
        // network calls fail.
        licenseSettings.setLicenseAccepted(true)
        licenseSettings.setOnboardingCompleted(true)
        val email = emailText
        // A session with a token is required here; Objects.requireNonNull throws
        // NullPointerException if either is null.
        val token = Objects.requireNonNull(sessionHolder.get()?.token)
        userPrefs.updateUserTokenIfNeeded(token, "license")
        // emailText turns an invalid address into "", so a field holding "abc" also takes this
        // branch and finishes without any confirmation.
        if (email.isEmpty()) {
            setResult(RESULT_OK)
            finish()
        } else {
            trackEmailInput(email)
            confirmEmailView!!.setState(ConfirmEmailView.State.SendingConfirmationCode)
            lifecycleScope.launch {
                // With no current session, one is registered first; if registration fails too, the
                // status check is skipped and a connection error is shown.
                val session = sessionHolder.get()
                        ?: licenseRepository.register().getOrNull()
                if (session == null) {
                    confirmEmailView!!.setState(ConfirmEmailView.State.Error("connection error"))
                    return@launch
                }

                val result = licenseRepository.getEmailStatus(email)
                if (result.isSuccess) {
                    // Taken sends a code, Available and AlreadyConfirmed finish with RESULT_OK,
                    // and any other value, null included, leaves the sheet in
                    // SendingConfirmationCode.
                    when (result.getOrNull()) {
                        EmailCheckResult.Taken -> {
                            requestCode(email)
                        }
                        EmailCheckResult.Available, EmailCheckResult.AlreadyConfirmed -> {
                            setResult(RESULT_OK)
                            finish()
                        }
                        // Returning to EnterEmail makes a later close count as a cancel, and the
                        // resend text stays hidden until the field is focused again.
                        EmailCheckResult.Blocked -> {
                            confirmEmailView!!.setState(ConfirmEmailView.State.EnterEmail)
                            emailLayout!!.error(getString(R.string.license_email_error))
                            resendTextView!!.visibility = View.GONE
                        }
                        else -> {
                        }
                    }

                }
                // A failed status call shows the connection error without touching the email
                // field.
                if (result.exceptionOrNull() != null) {
                    confirmEmailView!!.setState(ConfirmEmailView.State.Error("connection error"))
                }
            }
        }
    }

    /**
     * Runs inside the caller's coroutine; the device uid goes with the request together with the
     * email.
     */
    private suspend fun requestCode(email: String) {
        val deviceId = deviceInfoProvider.uid
        val result = licenseRepository.requestAuthCodeToEmail(email, deviceId)
        if (result.isSuccess) {
            // After EnterConfirmationCode the sheet waits for the user's code, which comes back through
            // onSendCodeListener.
            confirmEmailView!!.setState(ConfirmEmailView.State.EnterConfirmationCode)
        }
        if (result.exceptionOrNull() != null) {
            confirmEmailView!!.setState(ConfirmEmailView.State.Error("connection error"))
        }
    }

    /**
     * The validity check runs on the raw text, so spaces are removed only from text that has
     * already passed; failing text becomes "".
     */
    private val emailText: String
        get() {
            val emailText = emailLayout!!.editText.text.toString()
            return if (isValidEmail(emailText)) {
                emailText.replace(" ", "")
            } else ""
        }

    private fun isValidEmail(emailStr: String): Boolean = ValidationUtils.isEmailValid(emailStr)


    /**
     * Every event sent here has reinstaller set to "false" and false for both flags of
     * AnalyticsEvent.Map.
     */
    private fun trackEvent(action: String) {
        val params = HashMap<String, String>()
        params["reinstaller"] = "false"
        analyticsTracker.track(AnalyticsEvent.Map(action, params, false, false))
    }

    /**
     * The entered email address itself goes in the "event" parameter, and unlike trackEvent the
     * third argument is true.
     */
    private fun trackEmailInput(emailValue: String) {
        val params = HashMap<String, String>()
        params["event"] = emailValue
        params["type"] = "accept_license"
        params["reinstaller"] = "false"
        analyticsTracker.track(AnalyticsEvent.Map("input_email", params, true, false))
    }
}
