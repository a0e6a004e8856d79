package org.nordatra.app.newarch.screen.settings.root

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.wsettings.WSelectorActivity
import org.nordatra.app.newarch.activity.screencompatibility.SettingsActivity
import org.nordatra.app.newarch.screen.emailconfirmation.view.EmailConfirmationFragment
import org.nordatra.app.newarch.screen.emailconfirmation.EmailConfirmationContract
import org.nordatra.app.newarch.screen.emailconfirmation.model.EmailConfirmationModel
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.waitFor
import org.nordatra.backendstub.NewuserEndpoints
import org.nordatra.app.newarch.screen.settings.account.delete.DeleteAccountFragment
import org.nordatra.app.newarch.screen.voicehelper.presentation.VoiceHelperFragment
import org.nordatra.app.newarch.screen.voicehelper.presentation.popup.VoiceSuccessFragment
import org.nordatra.app.newarch.service.Preferences
import java.util.Locale
import org.nordatra.app.newarch.screen.settings.notifications.NotificationManagementFragment
import org.nordatra.app.newarch.screen.settings.account.survey.SurveyFragment
import org.nordatra.app.newarch.screen.settings.root.presentation.SettingsFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.views.menu.menuItemFactories.MyAccountClickAction
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.MenuEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import okhttp3.Request
import org.nordatra.network.HttpClientProvider
import org.nordatra.family.parent.Child
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account screen and the survey it asks before removal, opened from the menu against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val token: String

    init {
        token = TodoRepositoryTest.signIn(server)
    }

    /** The activities a test opened, ended after it so no later test's night-mode change recreates them. */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private inline fun <reified F : Fragment> FragmentActivity.find(): F =
        fragments(supportFragmentManager).filterIsInstance<F>().single()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The menu's "my account" item: the settings host starts with the account screen. */
    private fun openAccountScreen(): SettingsActivity {
        MyAccountClickAction(app, Child("1"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        val host = Robolectric.buildActivity(SettingsActivity::class.java, intent).also { opened += it }.setup().get()
        settle()
        return host
    }

    @Test
    fun theChosenDistanceUnitIsShownAndKeptOnTheAccount() {
        val host = openAccountScreen()
        val screen = host.find<SettingsFragment>()
        val distanceRow = screen.requireView().findViewById<ViewGroup>(R.id.distanceUnitItemView)
        assertTrue(texts(distanceRow).contains(app.getString(org.nordatra.strings.R.string.settings_measure_02)))

        distanceRow.performClick()
        val selector = shadowOf(host).nextStartedActivityForResult
        assertEquals(WSelectorActivity::class.java.name, selector.intent.component!!.className)
        val imperial = selector.intent.getParcelableArrayListExtra<WSelectorActivity.Variant>("EXTRA_VARIANTS")!!
            .first { it.value == "Imperial" }
        shadowOf(host).receiveResult(selector.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_VARIANT", imperial))
        waitFor("the imperial unit saved and shown") {
            KoinJavaComponent.get<UserManager>(UserManager::class.java).user!!.getSetting("distanceUnit") == "imperial" &&
                texts(distanceRow).contains(app.getString(org.nordatra.strings.R.string.settings_measure_03))
        }
    }

    @Test
    fun notificationSettingsOpenFromTheAccountScreen() {
        val host = openAccountScreen()
        host.find<SettingsFragment>().requireView().findViewById<View>(R.id.notificationManagement).performClick()
        settle()
        val page = host.find<NotificationManagementFragment>().requireView().findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(page).lastLoadedUrl!!.contains("u=$token"))
    }

    @Test
    fun removingTheAccountAsksTheServersSurveyFirst() {
        val host = openAccountScreen()
        host.find<SettingsFragment>().requireView().findViewById<View>(R.id.deleteAccountItemView).performClick()
        settle()

        val survey = host.find<SurveyFragment>().requireView()
        // The options list is laid out tall enough to hold every option.
        val options = survey.findViewById<RecyclerView>(R.id.recyclerView)
        // The survey comes from the server.
        waitFor("the server's survey") {
            options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            options.layout(0, 0, 1080, 4000)
            texts(survey).containsAll(listOf("Why are you leaving?", "I no longer need the app", "Other"))
        }
        val send = survey.findViewById<View>(R.id.sendButton)

        // "Other" asks for a comment: with none, nothing is sent.
        options.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.radioButton).performClick()
        settle()
        assertEquals(View.VISIBLE, survey.findViewById<View>(R.id.commentEditText).visibility)
        send.performClick()
        settle()
        assertTrue(server.part(MenuEndpoints::class.java).answers.isEmpty())

        // A blank comment is refused by the server: its message is shown and the answer can be sent again.
        survey.findViewById<EditText>(R.id.commentEditText).setText("   ")
        send.performClick()
        waitFor("the server's refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The answer needs a comment", ShadowToast.getTextOfLatestToast())
        assertTrue(send.isEnabled)
        assertTrue(server.part(MenuEndpoints::class.java).answers.isEmpty())

        options.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.radioButton).performClick()
        send.performClick()
        waitFor("the answered survey closing") { fragments(host.supportFragmentManager).none { it is SurveyFragment } }
        settle()
        val answers = server.part(MenuEndpoints::class.java).answers.values.single()
        assertEquals(1, answers.single().optionId)

        // The answered survey closes and the removal asks to be confirmed; cancelling keeps the account.
        assertTrue(fragments(host.supportFragmentManager).none { it is SurveyFragment })
        val confirm = host.find<DeleteAccountFragment>().requireView()
        assertTrue(texts(confirm).contains(app.getString(R.string.menu_delete_account_button)))
        confirm.findViewById<View>(R.id.cancelButton).performClick()
        settle()
        assertTrue(fragments(host.supportFragmentManager).none { it is DeleteAccountFragment })
        assertTrue(server.part(MenuEndpoints::class.java).removedAccounts.isEmpty())
    }

    /** Sets an e-mail on a second account, straight through the backend stand-in. */
    private fun giveAnotherAccountTheEmail(email: String): String {
        val client = KoinJavaComponent.get<HttpClientProvider>(HttpClientProvider::class.java).get()
        fun call(path: String) = client.newCall(Request.Builder().url("https://${server.host}$path").build()).execute()
            .use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject }
        val other = call("/user/registerByNothing?adid=other").getAsJsonObject("result").get("token").asString
        call("/user/setSetting?u=$other&name=emailOnReg&value=$email")
        return other
    }

    /**
     * The code mailed to an e-mail that another account holds, entered in the e-mail confirmation's sheet, signs in
     * to that account, and the app goes on with it from the launcher. (The stand-in refuses such an e-mail as taken,
     * so the screen is put in the states its presenter sets for an e-mail already confirmed: the code mailed, the
     * sheet asking for it.)
     */
    @Test
    fun anAcceptedCodeGoesOnFromTheLauncherWithThatAccount() {
        val other = giveAnotherAccountTheEmail("family@example.org")
        val settings = openAccountScreen()
        settings.find<SettingsFragment>().requireView().findViewById<View>(R.id.emailItemView).performClick()
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(settings).nextStartedActivity).also { opened += it }.setup().get()
        settle()
        val screen = host.find<EmailConfirmationFragment>()
        assertTrue(KoinJavaComponent.get<EmailConfirmationModel>(EmailConfirmationModel::class.java).requestConfirmationCode("family@example.org").blockingGet())
        screen.setState(EmailConfirmationContract.View.State.SendingEmailOnReg("family@example.org"))
        screen.setState(EmailConfirmationContract.View.State.WaitingForCode("family@example.org"))
        val code = server.part(NewuserEndpoints::class.java).sentCodes.getValue("family@example.org")

        screen.requireView().findViewById<EditText>(R.id.confirmation_enter_code_edit).setText(code)
        var launched: Intent? = null
        waitFor("the launcher") {
            launched = launched ?: generateSequence { shadowOf(host).nextStartedActivity }
                .firstOrNull { it.component?.className == LauncherActivity::class.java.name }
            launched != null
        }
        assertTrue(host.isFinishing)
        assertEquals(other, KoinJavaComponent.get<UserManager>(UserManager::class.java).user!!.token)
    }

    /** A code put in with more characters than the code's (a paste) is cut to the code's length. */
    @Test
    fun aLongerCodePutInTheSheetIsCutToTheCodesLength() {
        val settings = openAccountScreen()
        settings.find<SettingsFragment>().requireView().findViewById<View>(R.id.emailItemView).performClick()
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(settings).nextStartedActivity).also { opened += it }.setup().get()
        settle()
        val screen = host.find<EmailConfirmationFragment>()
        screen.setState(EmailConfirmationContract.View.State.WaitingForCode("parent@example.org"))

        val field = screen.requireView().findViewById<EditText>(R.id.confirmation_enter_code_edit)
        field.setText("123456")
        assertEquals("1234", field.text.toString())
    }

    @Test
    fun theEmailRowOpensTheEmailConfirmationThatSendsTheLetter() {
        giveAnotherAccountTheEmail("taken@example.org")
        val settings = openAccountScreen()
        settings.find<SettingsFragment>().requireView().findViewById<View>(R.id.emailItemView).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(14, intent.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, 0))
        val host = Robolectric.buildActivity(MainActivity::class.java, intent).also { opened += it }.setup().get()
        settle()
        val screen = host.find<EmailConfirmationFragment>().requireView()
        // No e-mail on the account yet: the form to enter one.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.confirmation_block_set_email).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.confirmation_block_request_email).visibility)

        // Another account's e-mail is refused, and the form stays.
        screen.findViewById<EditText>(R.id.confirmation_set_email_edit).setText("taken@example.org")
        screen.findViewById<View>(R.id.confirmation_set_email_button).performClick()
        waitFor("the server's refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Server return error", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.confirmation_block_set_email).visibility)

        // A free one is set on the account: the letter is sent to it.
        screen.findViewById<EditText>(R.id.confirmation_set_email_edit).setText("parent@example.org")
        screen.findViewById<View>(R.id.confirmation_set_email_button).performClick()
        waitFor("the letter sent") { screen.findViewById<View>(R.id.confirmation_block_email_sent).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.confirmation_block_request_email).visibility)
        assertEquals("parent@example.org", screen.findViewById<TextView>(R.id.confirmation_email_text).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.confirmation_block_email_sent).visibility)

        // "Next" under the sent letter closes the sheet (no phone is asked outside its experiment); the
        // address can then be changed.
        screen.findViewById<View>(R.id.emailRequestCodeInfoNextButton).performClick()
        settle()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.confirmation_bottom_sheet_shadow).visibility)
        screen.findViewById<View>(R.id.confirmation_email_wrapper).performClick()
        settle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.confirmation_block_set_email).visibility)
    }

    @Test
    fun theVoiceRowLinksTheAssistantByTheCodeItIsTold() {
        // The voice assistant row is shown for a Russian locale only.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("ru", "RU"))
        try {
            val host = openAccountScreen()
            val voiceRow = host.find<SettingsFragment>().requireView().findViewById<View>(R.id.voiceItemView)
            assertEquals(View.VISIBLE, voiceRow.visibility)
            voiceRow.performClick()
            settle()

            // Nothing linked yet: the screen shows the code to tell the assistant and how long it holds.
            val screen = host.find<VoiceHelperFragment>().requireView()
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.notHelperLayout).visibility)
            val code = Regex("\\d{6}").find(screen.findViewById<TextView>(R.id.codeTextView).text)!!.value
            assertTrue(screen.findViewById<TextView>(R.id.timeTextView).text.contains(Regex("[0-9]+:[0-5][0-9]")))

            // A wrong code links nothing; the told code links the assistant to this account.
            val endpoints = server.part(MenuEndpoints::class.java)
            assertTrue(!endpoints.linkAssistant("000000", "yandex", "alice-1"))
            assertTrue(endpoints.linkAssistant(code, "yandex", "alice-1"))

            // The screen asks again every five seconds: it shows the assistant connected and its popup once.
            repeat(80) { if (screen.findViewById<View>(R.id.hasHelperLayout).visibility != View.VISIBLE) settle() }
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.hasHelperLayout).visibility)
            assertEquals(View.GONE, screen.findViewById<View>(R.id.notHelperLayout).visibility)
            host.find<VoiceSuccessFragment>()
            assertTrue(KoinJavaComponent.get<Preferences>(Preferences::class.java).isVoiceSuccessShowed())
        } finally {
            Locale.setDefault(locale)
        }
    }
}
