package org.nordatra.app.stepConnection.instructionPopup

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.nordatra.app.stepConnection.StepConnectionActivity
import org.nordatra.app.stopTestKoin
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
    private val controller = Robolectric.buildActivity(StepConnectionActivity::class.java, StepConnectionActivity.createIntent(app))

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun anotherWayOpensThePopupWithANewUsersCodeThatItsCodeCopies() {
        stopTestKoin()
        app.initialize()
        if (GlobalContext.get().getOrNull<SupportStarter>() == null) {
            loadKoinModules(module { single<SupportStarter> { fake { _, _ -> Unit } } })
        }
        val activity = controller.setup().get()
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
        assertEquals("\"$appName\"", view.findViewById<TextView>(R.id.tvPingoInstruction).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.progressBarFromViewInstruction).visibility)
        assertNotNull(GlobalContext.get().get<UserManager>().user)

        view.findViewById<View>(R.id.codeLanding).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(shown.replace(" ", ""), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
