package org.nordatra.app.stepConnection

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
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
import org.nordatra.app.stopTestKoin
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
        repeat(100) {
            if (activity.findViewById<TextView>(R.id.step_connection_code).text.isEmpty()) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
        }
        return activity
    }

    private fun StepConnectionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aNewUserIsRegisteredAndWalksTheStepsToTheCodeTheChildEnters() {
        stopTestKoin()
        app.initialize()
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
        activity.findViewById<View>(R.id.step_connection_other_way).performClick()
        activity.findViewById<View>(R.id.step_connection_show_code).performClick()
        assertEquals(app.getString(R.string.step_connection_enter_code), activity.text(R.id.step_connection_title))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.step_connection_code).visibility)
        activity.findViewById<View>(R.id.step_connection_code).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Begun: the flag the launcher reads to open this screen again.
        assertTrue(GlobalContext.get().get<StepConnectionPrefs>().isStepConnection)
        // Opened again, the screen comes back at the step it was left on; back from there returns to
        // the link step, and back again to the first step, then to device selection (no longer begun).
        val again = open()
        assertEquals(app.getString(R.string.step_connection_enter_code), again.text(R.id.step_connection_title))
        again.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.step_connection_send_link), again.text(R.id.step_connection_title))
        again.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.step_connection_settings_success), again.text(R.id.step_connection_title))
        again.onBackPressedDispatcher.onBackPressed()
        assertEquals(SelectDeviceActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        assertTrue(!GlobalContext.get().get<StepConnectionPrefs>().isStepConnection)
    }
}
