package org.nordatra.app.stepConnection.instructionPopup

import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.stopTestKoin
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ConnectResult
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The instruction popup of step connection, as App's graph gives its presenter, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class InstructionPopupPresenterTest {
    private val server = BackendStubServer().start().apply { useAsApiHost() }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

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
        repeat(100) {
            if (code == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
        }

        val appName = koin.get<ConfigProvider>().config.childAppName
        assertEquals(listOf("progress", "name \"$appName\"", "progress gone", "code"), shown)
        assertNotNull(koin.get<UserManager>().user)
        assertTrue(code!!.code.matches(Regex("\\d{6}")))
    }
}
