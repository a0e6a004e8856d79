package ru.evtatia.sdk.auth.passport.impl

import android.app.Dialog
import android.net.Uri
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.auth.passport.PassportProfile.Action
import ru.evtatia.sdk.auth.passport.PassportProfile.Effect
import ru.evtatia.sdk.auth.passport.PassportProfile.State
import ru.evtatia.sdk.auth.passport.presentation.PassportProfileController
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/** The account's profile, run by its view model against the backend stand-in, and its controller's rendering. */
@RunWith(RobolectricTestRunner::class)
class PassportProfileTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val endpoints = server.part(PassportEndpoints::class.java)
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val states = mutableListOf<State>()
    private val effects = mutableListOf<Effect>()

    init {
        endpoints.sdkAccounts["token-1"] = PassportEndpoints.SdkAccount("u1", "Anna", "+79001234567", "anna@mail.example")
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
        stopTestKoin()
    }

    private fun <T> await(what: String, found: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            found()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; states: $states, effects: $effects")
        throw AssertionError()
    }

    @Suppress("UNCHECKED_CAST")
    private fun viewModel() = PassportProfileViewModelFactory(PassportProfileInteractorImpl(PassportRepository("https://${server.host}/")))
        .create(RuntimeViewModel::class.java) as RuntimeViewModel<State, Action, Effect>

    private inline fun <reified T : Effect> nextEffect(what: String, after: Int): T =
        await(what) { effects.drop(after).filterIsInstance<T>().firstOrNull() }

    @Test
    fun theProfileChangesThePhoneAndBindsAndUnbindsASocialAccount() {
        val viewModel = viewModel()
        scope.launch { viewModel.z1().collect { states += it } }
        scope.launch { viewModel.x1().collect { effects += it } }
        await("the start") { states.lastOrNull() as? State.Init }

        // An unknown token is an error; the retry with the account's loads it.
        viewModel.A1(Action.Init("token-0"))
        await("the error") { states.last() as? State.Error }
        viewModel.A1(Action.Init("token-1"))
        val content = await("the account") { states.last() as? State.Content }
        assertEquals("+79001234567", content.account.phone.title)

        // Changing the phone that is set is confirmed first; then its process goes to the host.
        viewModel.A1(Action.ChangePhone)
        nextEffect<Effect.ShowChangePhoneConfirmDialog>("the confirmation", 0)
        viewModel.A1(Action.ConfirmChangePhone)
        val next = nextEffect<Effect.ShowNextStep>("the change's process", 0)
        assertEquals(ProcessType.CHANGE_PHONE, next.process.processType)
        assertEquals("EnterPhone", next.process.nextStep)
        assertEquals("CHANGE_PHONE", endpoints.changeProcesses[next.process.id])

        // ESIA's answer must carry the binding's state: a foreign one is refused.
        var seen = effects.size
        viewModel.A1(Action.StartBindingSocialAccount(OauthServiceProvider.ESIA))
        val open = nextEffect<Effect.OpenSocialAccountService>("ESIA's sign-in", seen)
        await("the binding") { states.last() as? State.BindingProcess }
        viewModel.A1(Action.HandleBindEsiaResponse(Uri.parse("https://app.example/esia?code=c1&state=other")))
        nextEffect<Effect.ShowBindErrorDialog>("the refusal", seen)
        assertTrue(endpoints.sdkAccounts["token-1"]!!.socialAccounts.isEmpty())

        seen = effects.size
        await("the account again") { (states.last() as? State.Content)?.takeIf { !it.isLoading } }
        viewModel.A1(Action.StartBindingSocialAccount(OauthServiceProvider.ESIA))
        val process = nextEffect<Effect.OpenSocialAccountService>("ESIA's sign-in again", seen).process
        assertTrue(process.id != open.process.id)
        viewModel.A1(Action.HandleBindEsiaResponse(Uri.parse("https://app.example/esia?code=c2&state=" + process.oauthCodeParameters.getState())))
        assertEquals(OauthServiceProvider.ESIA, nextEffect<Effect.ShowBindSuccessDialog>("the bound account", seen).provider)
        await("ESIA in the account") { (states.last() as? State.Content)?.takeIf { OauthServiceProvider.ESIA in it.account.socialAccounts } }

        viewModel.A1(Action.UnbindSocialAccount(OauthServiceProvider.ESIA))
        await("the unbound account") { (states.last() as? State.Content)?.takeIf { it.account.socialAccounts.isEmpty() && !it.isLoading } }

        // A locked account's change is sent to the technical support.
        endpoints.sdkAccounts["token-1"]!!.locked = true
        seen = effects.size
        viewModel.A1(Action.ChangePassword)
        nextEffect<Effect.ShowChangePasswordConfirmDialog>("the password's confirmation", seen)
        viewModel.A1(Action.ConfirmChangePassword)
        val failure = nextEffect<Effect.ShowFailure>("the refusal", seen).failure
        assertTrue(failure.toString(), (failure as FeatureFailure).error is ErrorContactTechnicalSupport)
    }

    @Test
    fun theControllerShowsTheAccountAndConfirmsAnEmailChange() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val viewModel = viewModel()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent {
            PassportProfileController(
                viewModel = viewModel,
                config = Config(accessToken = "token-1", availableSocialAccounts = listOf(OauthServiceProvider.VK)),
                remoteConfig = RemoteConfig("Terms of use", "Terms of use with e-mail"),
                resultData = ResultData(),
                resourceMapper = ResourceMapper(activity),
                showEffect = { effects += it },
                onBack = {},
            )
        }
        fun nodes() = ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            .getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

        // The screen loads the account when the host hands it the token (the retry's path).
        viewModel.A1(Action.Init("token-1"))
        await("the account") { texts().takeIf { "anna@mail.example" in it } }
        assertTrue(texts().toString(), "Auth social account vk" in texts())
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "anna@mail.example" } }
            .let { generateSequence(it) { n -> n.parent }.first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val dialog: Dialog = await("the confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(dialog.isShowing)
        assertTrue(endpoints.changeProcesses.isEmpty())
    }
}
