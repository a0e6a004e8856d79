package org.nordatra.app.stepConnection.instructionPopup

import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.stopTestKoin
import org.nordatra.auth.UserManager
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ConnectResult
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPausedLooper

/** The instruction popup of step connection, as App's graph gives its presenter, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class InstructionPopupPresenterTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Test
    fun aNewUserIsRegisteredAndShownTheCodeTheChildEnters() {
        stopTestKoin()
        (RuntimeEnvironment.getApplication() as App).initialize()
        val koin = GlobalContext.get()
        val shown = mutableListOf<String>()
        var code: ConnectResult.ConnectionCode? = null
        val view = object : InstructionPopupContract.View {
            override fun setupAppName(childAppName: String) { shown += "name $childAppName" }
            override fun showCode(code: ConnectResult.ConnectionCode, childAppIconUrl: String, childAppName: String) {
                shown += "code"
                codeShown(code)
            }
            override fun showGetCodeProgress() { shown += "progress" }
            override fun hideGetCodeProgress() { shown += "progress gone" }
            override fun copyCode() {}
            override fun showError(text: String) { shown += "error $text" }
            override fun close() {}
            fun codeShown(shownCode: ConnectResult.ConnectionCode) { code = shownCode }
        }

        koin.get<InstructionPopupPresenter>().attach(view)
        // Registration and the code request run on the IO threads; their result comes back as a message on the main
        // looper. Wait for such messages (poll wakes as one is posted) and run them until the view shows the code or
        // an error, without moving the clock on; the deadline only ends a wait that went wrong.
        val mainLooper = Shadow.extract<ShadowPausedLooper>(Looper.getMainLooper())
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(120)
        while (code == null && shown.none { it.startsWith("error") }) {
            val left = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime())
            if (left <= 0) fail("Neither a code nor an error was shown: $shown")
            mainLooper.poll(left)
            mainLooper.idle()
        }

        val appName = koin.get<ConfigProvider>().config.childAppName
        assertEquals(listOf("progress", "name \"$appName\"", "progress gone", "code"), shown)
        assertNotNull(koin.get<UserManager>().user)
        assertTrue(code!!.code.matches(Regex("\\d{6}")))
    }
}
