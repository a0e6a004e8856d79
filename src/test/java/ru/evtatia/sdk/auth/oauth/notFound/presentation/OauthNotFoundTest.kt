package ru.evtatia.sdk.auth.oauth.notFound.presentation

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.PassportEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.login.LoginProcess
import ru.evtatia.sdk.auth.api.model.ErrorOauthAccountNotConnected
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundInteractorImpl
import ru.evtatia.sdk.auth.oauth.notFound.impl.OauthNotFoundViewModelFactory
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/** A social sign-in that found no account: its screen, over its view model and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OauthNotFoundTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    @Test
    fun signingInGoesOnWithTheProcessAndASecondChoiceFindsItOver() {
        server.part(PassportEndpoints::class.java).oauthProcesses["o1"] = "VK"
        val effects = mutableListOf<OauthNotFound.Effect>()
        @Suppress("UNCHECKED_CAST")
        val viewModel = OauthNotFoundViewModelFactory(OauthNotFoundInteractorImpl("https://${server.host}/"), Config.ProcessType.PHONE)
            .create(RuntimeViewModel::class.java) as RuntimeViewModel<OauthNotFound.State, OauthNotFound.Action, OauthNotFound.Effect>
        // Frames come as the clock runs, as on a screen (a progress indicator's animation asks for one after another).
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent {
            OauthNotFoundController(
                viewModel = viewModel,
                processId = "o1",
                processError = ErrorOauthAccountNotConnected(OauthServiceProvider.VK),
                remoteConfig = RemoteConfig("Terms of use", "Terms of use with e-mail"),
                resourceMapper = ResourceMapper(activity),
                onBack = {},
                showEffect = { effects += it },
            )
        }
        fun nodes() = ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            .getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        fun click(text: String) = nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && n.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action!!.invoke()
        fun <T> await(what: String, found: () -> T?): T {
            val end = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                found()?.let { return it }
                Thread.sleep(10)
            }
            fail("timed out waiting for $what; texts: ${texts()}, effects: $effects")
            throw AssertionError()
        }

        await("the choices") { texts().takeIf { "I have an account" in it } }
        assertTrue(texts().toString(), texts().any { it.startsWith("No account is connected to your Auth social account vk sign-in") })
        click("I have an account")
        val login = await("the sign-in") { effects.lastOrNull() as? OauthNotFound.Effect.ShowLogin }
        assertEquals(LoginProcess("o1", "EnterLogin"), login.process)

        // The sign-in took the process: registering with it is refused, and the screen says so.
        await("the choices again") { nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Register" } && n.config.getOrNull(SemanticsProperties.Disabled) == null } }
        click("Register")
        await("the refusal") { effects.lastOrNull() as? OauthNotFound.Effect.ShowFailure ?: texts().takeIf { "Auth default error" in it } }
        assertEquals(1, effects.size)
    }
}
