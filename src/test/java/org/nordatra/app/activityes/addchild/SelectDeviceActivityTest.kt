package org.nordatra.app.activityes.addchild

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.google.gson.JsonParser
import java.time.Duration
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.authentication.approvemail.ApproveMailFragment
import org.nordatra.app.newarch.screen.authentication.inputcode.InputCodeFragment
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailFragment
import org.nordatra.app.newarch.screen.watch.imei.WatchIMEIFragment
import org.nordatra.app.newarch.screen.watch.sim.WatchSimFragment
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stepConnection.StepConnectionActivity
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.NewuserEndpoints
import org.nordatra.base.navigation.EmptyActivity
import org.nordatra.network.HttpClientProvider
import org.nordatra.support.operators.common.views.ConfirmCodeView
import org.nordatra.utils.Const
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import unnamed.ConfigSource
import unnamed.ContextUtils
import unnamed.StoreLinks
import unnamed.PaywallTrigger
import unnamed.WatchConnectionParams

/** Device selection as the launcher opens it for a new user. */
@RunWith(RobolectricTestRunner::class)
class SelectDeviceActivityTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private var controller: ActivityController<SelectDeviceActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    /** The screen the launcher's start-screen call opens, started the way that call starts it. */
    private fun openFromLauncher(): SelectDeviceActivity {
        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ContextUtils.openStartScreen(launcher, null)
        val intent: Intent = shadowOf(launcher).nextStartedActivity
        assertEquals(SelectDeviceActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SelectDeviceActivity::class.java, intent).also { controller = it }.setup().get()
    }

    @Test
    fun aNewUserGetsTheDeviceChoiceAndAPhoneWhoseConnectionWasShownGoesToTheSteps() {
        restartApp(app)
        val activity = openFromLauncher()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.select_device_view).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.connect_phone).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.connect_watch).visibility)
        assertTrue(activity.findViewById<View>(R.id.show_code_view).visibility != View.VISIBLE)

        // Once the connection flow was shown (its source stored), the phone goes straight to the steps.
        GlobalContext.get().get<Preferences>().setConnectSource("connect_phone")
        activity.findViewById<View>(R.id.connect_phone).performClick()
        assertEquals(StepConnectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theWatchRowOpensTheWatchsImeiEntry() {
        restartApp(app)
        val activity = openFromLauncher()
        // Once the connection flow was shown, the watch row goes straight to the watch's connection.
        GlobalContext.get().get<Preferences>().setConnectSource("connect_watch")
        activity.findViewById<View>(R.id.connect_watch).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(5, started.requestCode)
        assertEquals(EmptyActivity::class.java.name, started.intent.component!!.className)
        val host = Robolectric.buildActivity(EmptyActivity::class.java, started.intent).setup()
        try {
            shadowOf(Looper.getMainLooper()).idle()
            val screens = host.get().supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
            val entry = screens.fragments.single { it is WatchIMEIFragment }.requireView()
            val field = entry.findViewById<EditText>(R.id.imeiEditText)
            assertTrue(field.isShown)
            // A code of no watch's length is refused with the screen's error.
            field.setText("12345")
            entry.findViewById<View>(R.id.nextButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(activity.getString(R.string.watch_imei_error), ShadowToast.getTextOfLatestToast())
            val refused = ShadowToast.shownToastCount()
            // An IMEI whose check digit is wrong is refused too.
            field.setText("358000000000001")
            entry.findViewById<View>(R.id.nextButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(refused + 1, ShadowToast.shownToastCount())
            // A watch's 15-digit IMEI is taken: the SIM's number is asked for next.
            field.setText("358000000000008")
            entry.findViewById<View>(R.id.nextButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialogs = host.get().supportFragmentManager.findFragmentById(R.id.dialogContainer)!!.childFragmentManager
            val sim = dialogs.fragments.single { it is WatchSimFragment }.requireView()
            assertTrue(sim.findViewById<EditText>(R.id.simEditText).isShown)
        } finally {
            host.pause().stop().destroy()
        }
    }

    @Test
    fun inTheNOpenExperimentsSessionItOpensTheNOpenPaywall() {
        restartApp(app)
        app.getSharedPreferences("experiments_distributions", Context.MODE_PRIVATE).edit()
            .putString("group_android_experiment_GMD_32858_nth_open_buy_screen", "new").commit()
        // The session the parent screen put off to the next start.
        GlobalContext.get().get<SharedPreferences>().edit().putBoolean("SHOULD_OPEN_PAYWALL_ON_NEXT_START", true).commit()
        val activity = openFromLauncher()
        waitFor("the paywall") { activity.supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment") != null }
        val params = activity.supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment")!!
            .requireArguments().getParcelable<WatchConnectionParams>("ARG_PARAMETERS")!!
        assertEquals(PaywallTrigger.NEntrance, params.mode)
        assertEquals("select_device", params.analyticsParams.referrer)
    }

    @Test
    fun aNewUserAcceptsTheLicenceWithoutAnEmailAndTheirPhoneGoesToTheSteps() {
        restartApp(app)
        val activity = openFromLauncher()
        // The first time, the phone asks for the licence (and an e-mail) on the sign-in screen.
        activity.findViewById<View>(R.id.connect_phone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val screens = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
        val signIn = screens.fragments.single { it is InputMailFragment }.requireView()
        val next = signIn.findViewById<View>(R.id.nextButton)
        assertTrue(!next.isEnabled)
        signIn.findViewById<CompoundButton>(R.id.checkbox).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(next.isEnabled)
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(GlobalContext.get().get<Preferences>().isParentLicenseAccepted())
        assertEquals(StepConnectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun openedToConnectThePhoneItGoesStraightToTheSteps() {
        restartApp(app)
        // The watch's stub screen opens device selection this way to connect the child's phone.
        val intent = Intent(app, SelectDeviceActivity::class.java).putExtra(Const.EXTRA_CONNECT_PHONE, true)
        val activity = Robolectric.buildActivity(SelectDeviceActivity::class.java, intent).also { controller = it }.setup().get()
        assertEquals(StepConnectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmailThatAnotherPhoneGaveAsksForTheMailedCodeWhichSignsInToThatAccount() {
        restartApp(app)
        // Another phone's account holds the e-mail.
        val email = "parent@example.com"
        val otherToken = call("/user/registerByNothing?adid=other-phone").getAsJsonObject("result").get("token").asString
        call("/user/setSetting?method=user.setSetting&name=emailOnReg&value=$email&u=$otherToken")

        val activity = openFromLauncher()
        activity.findViewById<View>(R.id.connect_phone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val screens = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
        val signIn = screens.fragments.single { it is InputMailFragment }.requireView()
        signIn.findViewById<EditText>(R.id.emailInput).setText(email)
        signIn.findViewById<CompoundButton>(R.id.checkbox).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        signIn.findViewById<View>(R.id.nextButton).performClick()
        waitFor(tick = Duration.ofMillis(50)) { screens.fragments.any { it is InputCodeFragment } }

        // The e-mail is taken, so the code screen asks for the code mailed to it.
        val code = server.part(NewuserEndpoints::class.java).sentCodes.getValue(email)
        val codeView = screens.fragments.single { it is InputCodeFragment }.requireView().findViewById<ConfirmCodeView>(R.id.codeView)
        (codeView.getChildAt(0) as EditText).setText(code)
        waitFor(tick = Duration.ofMillis(50)) { GlobalContext.get().get<UserManager>().user?.token == otherToken }
        assertEquals(otherToken, GlobalContext.get().get<UserManager>().user?.token)
    }

    @Test
    fun aWrongMailedCodeSaysTheCodeIsWrong() {
        restartApp(app)
        val email = "parent@example.com"
        val otherToken = call("/user/registerByNothing?adid=other-phone").getAsJsonObject("result").get("token").asString
        call("/user/setSetting?method=user.setSetting&name=emailOnReg&value=$email&u=$otherToken")

        val activity = openFromLauncher()
        activity.findViewById<View>(R.id.connect_phone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val screens = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
        val signIn = screens.fragments.single { it is InputMailFragment }.requireView()
        signIn.findViewById<EditText>(R.id.emailInput).setText(email)
        signIn.findViewById<CompoundButton>(R.id.checkbox).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        signIn.findViewById<View>(R.id.nextButton).performClick()
        waitFor(tick = Duration.ofMillis(50)) { screens.fragments.any { it is InputCodeFragment } }

        val mailed = server.part(NewuserEndpoints::class.java).sentCodes.getValue(email)
        val screen = screens.fragments.single { it is InputCodeFragment }.requireView()
        (screen.findViewById<ConfirmCodeView>(R.id.codeView).getChildAt(0) as EditText).setText(if (mailed == "0000") "1111" else "0000")
        val error = screen.findViewById<android.widget.TextView>(R.id.errorCode)
        waitFor("the wrong code's text", Duration.ofMillis(50)) { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(org.nordatra.strings.R.string.authentication_input_code_error), error.text.toString())
    }

    @Test
    fun theShopRowOpensTheWatchStoreForANewUser() {
        restartApp(app)
        // The launcher loads the configuration before device selection.
        runBlocking { GlobalContext.get().get<ConfigSource>().reloadConfigAsync().join() }
        val activity = openFromLauncher()
        activity.findViewById<View>(R.id.shop).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(StoreLinks.buildCampaignUrl("route_screen_no_device", activity), opened.dataString)
        assertTrue(opened.dataString, opened.dataString!!.startsWith("https://${server.host}/shop/watch?utm_source=app&utm_medium=route_screen_no_device"))
    }

    @Test
    fun theWatchStoreGetsTheParentsEmailWhole() {
        restartApp(app)
        runBlocking { GlobalContext.get().get<ConfigSource>().reloadConfigAsync().join() }
        val activity = openFromLauncher()
        TodoRepositoryTest.signIn(server)
        (GlobalContext.get().get<UserManager>().user as ParentUser).email = "mum+kid@example.com"
        activity.findViewById<View>(R.id.shop).performClick()
        assertEquals("mum+kid@example.com", Uri.parse(shadowOf(activity).nextStartedActivity.dataString).getQueryParameter("email"))
    }

    @Test
    fun theMenusRestoreTakesAnEmailNoAccountHoldsAndTellsTheLetterWentThere() {
        restartApp(app)
        val activity = openFromLauncher()
        // The menu's restore row (MenuRouter.openLauncher) asks, over the screen shown, for the e-mail to confirm.
        GlobalContext.get().get<unnamed.MenuRouter>().openLauncher(activity)
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments
        waitFor(tick = Duration.ofMillis(50)) { shown().any { it is InputMailFragment } }
        val input = shown().single { it is InputMailFragment }.requireView()
        input.findViewById<EditText>(R.id.emailInput).setText("new@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        input.findViewById<View>(R.id.nextButton).performClick()
        waitFor(tick = Duration.ofMillis(50)) { shown().any { it is ApproveMailFragment && it.view != null } }
        val title = activity.getString(org.nordatra.strings.R.string.authentication_not_found_approve_mail_title).format("new@example.com")
        assertTrue(texts(shown().single { it is ApproveMailFragment }.requireView()).contains(title))
    }

    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A call to the backend stand-in as another phone makes it; gives the answer. */
    private fun call(path: String) = GlobalContext.get().get<HttpClientProvider>().get()
        .newCall(Request.Builder().url("https://${server.host}$path").build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}
