package org.nordatra.app.stepConnection.instructionPopup

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.stepConnection.StepConnectionActivity
import org.nordatra.app.stepConnection.StepConnectionPrefs
import org.nordatra.backendstub.NewuserEndpoints
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.nordatra.auth.UserManager
import org.nordatra.config.ConfigProvider
import org.nordatra.support.api.SupportStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The instruction popup as step connection opens it ("another way"), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class InstructionPopupFragmentTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    // Built after App's graph starts: the activity takes its presenter from the graph as it is made.
    private val controller by lazy { Robolectric.buildActivity(StepConnectionActivity::class.java, StepConnectionActivity.createIntent(app)) }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun anotherWayOpensThePopupWithTheStepsOneCodeThatTheChildEnters() {
        restartApp(app)
        if (GlobalContext.get().getOrNull<SupportStarter>() == null) {
            loadKoinModules(module { single<SupportStarter> { fake { _, _ -> Unit } } })
        }
        val activity = controller.setup().get()
        waitFor("the step's code") { activity.findViewById<TextView>(R.id.step_connection_code).text.isNotEmpty() }
        val stepCode = activity.findViewById<TextView>(R.id.step_connection_code).text.toString()
        activity.findViewById<View>(R.id.step_connection_next).performClick()
        activity.findViewById<View>(R.id.step_connection_other_way).performClick()

        var popup: InstructionPopupFragment? = null
        waitFor("the popup's code") {
            popup = activity.supportFragmentManager.findFragmentByTag("instruction_popup_fragment") as InstructionPopupFragment?
            popup?.view?.findViewById<TextView>(R.id.codeLanding)?.text?.isNotEmpty() == true
        }
        val view = popup!!.requireView()
        val shown = view.findViewById<TextView>(R.id.codeLanding).text.toString()
        assertTrue(shown, shown.matches(Regex("\\d( \\d){5}")))
        val appName = GlobalContext.get().get<ConfigProvider>().config.childAppName
        assertTrue(appName.isNotEmpty())
        assertEquals("\"$appName\"", view.findViewById<TextView>(R.id.tvPingoInstruction).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressBarFromViewInstruction).visibility)
        assertNotNull(GlobalContext.get().get<UserManager>().user)

        view.findViewById<View>(R.id.codeLanding).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(shown.replace(" ", ""), clipboard.primaryClip!!.getItemAt(0).text.toString())

        // One code: the popup shows the step's code, the one the backend handed out; the child's app that enters it
        // joins the family, and the step closes for the launcher.
        assertEquals(stepCode, shown.replace(" ", ""))
        assertFalse(server.part(NewuserEndpoints::class.java).childEntersCode("000000", "Mia"))
        assertTrue(server.part(NewuserEndpoints::class.java).childEntersCode(stepCode, "Mia"))
        waitFor("the pairing", Duration.ofMillis(500)) { activity.isFinishing }
        assertEquals(LauncherActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(GlobalContext.get().get<StepConnectionPrefs>().isStepConnectionCompleted)
    }
}
