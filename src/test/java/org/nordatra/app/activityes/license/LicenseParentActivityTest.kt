package org.nordatra.app.activityes.license

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import java.time.Duration
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.screen.email.requestCode.EmailEditTextLayout
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.views.confirm_email.ConfirmEmailView
import org.nordatra.app.waitFor
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.NewuserEndpoints
import org.nordatra.network.HttpClientProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The parent's licence screen, opened by its own intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner::class)
class LicenseParentActivityTest {
    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private var controller: ActivityController<LicenseParentActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    /** Opens the screen for a registered phone; waits for its sheet to ask for the e-mail. */
    private fun open(): LicenseParentActivity {
        GlobalContext.get().get<UserManager>().register()
        val intent = LicenseParentActivity.buildIntent(backend.app)
        val activity = Robolectric.buildActivity(LicenseParentActivity::class.java, intent).also { controller = it }.setup().get()
        val sheet = activity.findViewById<ConfirmEmailView>(R.id.cev_license_parent)
        waitFor("the e-mail input", Duration.ofMillis(50)) { sheet.getState() == ConfirmEmailView.State.EnterEmail }
        return activity
    }

    @Test
    fun anEmailAnotherPhoneHoldsAsksForItsMailedCodeWhichSignsInAndRestartsTheApp() {
        val email = "parent@example.com"
        val otherToken = call("/user/registerByNothing?adid=other-phone").getAsJsonObject("result").get("token").asString
        call("/user/setSetting?method=user.setSetting&name=emailOnReg&value=$email&u=$otherToken")

        val activity = open()
        assertTrue(activity.findViewById<TextView>(R.id.tv_title_parent).text.startsWith(activity.getString(R.string.license_title)))
        val next = activity.findViewById<View>(R.id.vnext)
        assertFalse(next.isEnabled)
        activity.findViewById<CheckBox>(R.id.auth_check).performClick()
        assertTrue(next.isEnabled)
        activity.findViewById<EmailEditTextLayout>(R.id.etvl_parent_email).editText.setText(email)
        next.performClick()
        assertTrue(GlobalContext.get().get<Preferences>().isParentLicenseAccepted())

        // The e-mail is taken: a code is mailed to it and the sheet asks for it.
        val sheet = activity.findViewById<ConfirmEmailView>(R.id.cev_license_parent)
        waitFor("the code input", Duration.ofMillis(50)) { sheet.getState() == ConfirmEmailView.State.EnterConfirmationCode }
        val code = server.part(NewuserEndpoints::class.java).sentCodes.getValue(email)
        activity.findViewById<EditText>(R.id.confirmation_enter_code_edit).setText(code)

        waitFor("the restart", Duration.ofMillis(50)) { activity.isFinishing }
        assertEquals(otherToken, GlobalContext.get().get<UserManager>().user?.token)
        assertEquals(LauncherActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun nextWithoutTheLicenceAcceptedAsksToAcceptItAndAcceptsNothing() {
        val activity = open()
        activity.findViewById<View>(R.id.bt_next_without_email).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(activity.getString(R.string.license_accept_required), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(GlobalContext.get().get<Preferences>().isParentLicenseAccepted())
        assertFalse(activity.isFinishing)
    }

    /** A call to the backend stand-in as another phone makes it; gives the answer. */
    private fun call(path: String) = GlobalContext.get().get<HttpClientProvider>().get()
        .newCall(Request.Builder().url("https://${server.host}$path").build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}
