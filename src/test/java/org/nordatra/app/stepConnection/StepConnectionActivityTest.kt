package org.nordatra.app.stepConnection

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.settings.fake
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.nordatra.backendstub.AnalyticsEndpoints
import org.nordatra.config.ConfigProvider
import org.nordatra.support.api.SupportStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.nordatra.app.activityes.addchild.SelectDeviceActivity

/** Step connection as the launcher opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StepConnectionActivityTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val opened = mutableListOf<ActivityController<StepConnectionActivity>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun open(): StepConnectionActivity {
        val controller = Robolectric.buildActivity(StepConnectionActivity::class.java, StepConnectionActivity.createIntent(app))
        opened += controller
        val activity = controller.setup().get()
        waitFor("the code") { activity.findViewById<TextView>(R.id.step_connection_code).text.isNotEmpty() }
        return activity
    }

    private fun StepConnectionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aNewUserIsRegisteredAndWalksTheStepsToTheCodeTheChildEnters() {
        restartApp(app)
        // The support chat (SupportStarter) is not in App's graph yet: a chat that opens nothing stands in.
        if (GlobalContext.get().getOrNull<SupportStarter>() == null) {
            loadKoinModules(module { single<SupportStarter> { fake { _, _ -> Unit } } })
        }
        val activity = open()
        val appName = GlobalContext.get().get<ConfigProvider>().config.childAppName
        assertEquals(app.getString(R.string.step_connection_settings_success), activity.text(R.id.step_connection_title))
        assertTrue(activity.text(R.id.step_connection_subtitle).contains("\"$appName\""))
        val code = activity.text(R.id.step_connection_code)
        assertTrue(code, code.matches(Regex("\\d{6}")))

        activity.findViewById<View>(R.id.step_connection_next).performClick()
        assertEquals(app.getString(R.string.step_connection_send_link), activity.text(R.id.step_connection_title))

        // Sharing the link opens the chooser; the app picked there goes to SharingBroadcastReceiver, which
        // sends the share's event to the backend.
        activity.findViewById<View>(R.id.step_connection_next).performClick()
        waitFor("the chooser") { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val chooser = shadowOf(activity).nextStartedActivity.extras!!
        chooser.keySet().map { @Suppress("DEPRECATION") chooser.get(it) }.filterIsInstance<IntentSender>().single()
            .sendIntent(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("org.example.chat", "Chat")), null, null)
        waitFor("the share's event") {
            server.part(AnalyticsEndpoints::class.java).events.any { it.action == "send_code_sharing_choose_app" }
        }

        // Begun: the flag the launcher reads to open this screen again.
        assertTrue(GlobalContext.get().get<StepConnectionPrefs>().isStepConnection)
        // Opened again, the screen comes back at the step it was left on; back from there returns to
        // the first step, then to device selection (no longer begun).
        val again = open()
        assertEquals(app.getString(R.string.step_connection_send_link), again.text(R.id.step_connection_title))
        again.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.step_connection_settings_success), again.text(R.id.step_connection_title))
        again.onBackPressedDispatcher.onBackPressed()
        assertEquals(SelectDeviceActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        assertTrue(!GlobalContext.get().get<StepConnectionPrefs>().isStepConnection)
    }
}
