package ru.evtatia.sdk.auth

import android.os.Looper
import android.view.View
import java.time.Duration
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import androidx.navigation.Navigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.backendstub.AuthEndpoints
import org.nordatra.backendstub.PassportEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess
import ru.evtatia.sdk.auth.finishing.success.impl.AuthFinishingSuccessInteractor
import ru.evtatia.sdk.auth.finishing.success.impl.AuthFinishingSuccessViewModelFactory
import ru.evtatia.sdk.auth.finishing.success.presentation.AuthFinishingSuccessController
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.login.impl.LoginEnterInteractor
import ru.evtatia.sdk.auth.login.impl.LoginEnterViewModelFactory
import ru.evtatia.sdk.auth.login.presentation.LoginEnterController
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterInteractor
import ru.evtatia.sdk.auth.phone.enter.impl.PhoneEnterViewModelFactory
import ru.evtatia.sdk.auth.phone.enter.presentation.PhoneEnterController
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/** The login, phone and finishing screens, each run by its controller and view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInScreensTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val url = "https://${backend.server.host}/"
    private val auth get() = backend.server.part(AuthEndpoints::class.java)
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    init {
        backend.server.part(PassportEndpoints::class.java).sdkAccounts["t1"] =
            PassportEndpoints.SdkAccount("u1", displayName = "Anna", phone = "+79001234567", email = "anna@mail.example")
    }

    @Suppress("UNCHECKED_CAST")
    private fun <S : Any, A : Any, E : Any> model(factory: androidx.lifecycle.ViewModelProvider.Factory) =
        factory.create(RuntimeViewModel::class.java) as RuntimeViewModel<S, A, E>

    private fun show(content: @Composable () -> Unit) = activity.setContent { content() }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The nodes of the screen, or of the dialog shown over it. */
    private fun nodes(): List<SemanticsNode> {
        val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
        return roots(window).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun <T> await(what: String, found: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            // By frames: the progress indicator's animation never lets the looper fall idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            found()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; shown: ${texts()}")
        throw AssertionError()
    }

    private fun click(text: String) = await(text) {
        nodes().firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && n.config.getOrNull(SemanticsActions.OnClick) != null
        }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    private fun type(text: String) {
        await("the field") { nodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    @Test
    fun aLoginFindsItsAccountAndAWrongOneIsRefused() {
        val effects = mutableListOf<LoginEnter.Effect>()
        val viewModel = model<LoginEnter.State, LoginEnter.Action, LoginEnter.Effect>(LoginEnterViewModelFactory(LoginEnterInteractor(url)))
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        show {
            LoginEnterController(viewModel, Config(), ResourceMapper(activity), "l1", OffsetDateTime.now().plusMinutes(5),
                ProcessType.LOGIN, false, {}, { effects += it })
        }
        type("anna")
        click("Continue")
        await("the refusal") { texts().takeIf { "Auth login illegal value error" in it } }
        type("anna@mail.example")
        click("Continue")
        val next = await("the next step") { effects.filterIsInstance<LoginEnter.Effect.ShowNextStep>().firstOrNull() }
        assertEquals("EnterPassword", next.process.nextStep)
        assertEquals("anna@mail.example", auth.entered["l1"])
    }

    @Test
    fun aPhoneOfTheWholeLengthIsSentAfterItsCountrysCode() {
        val effects = mutableListOf<PhoneEnter.Effect>()
        val russia = CountryCallingCode("Russia", 7)
        val viewModel = model<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>(PhoneEnterViewModelFactory(PhoneEnterInteractor(url), russia))
        show {
            PhoneEnterController(viewModel, Config(), ProcessType.ENROLLMENT, "p1", null, null, listOf(russia),
                ResourceMapper(activity), { effects += it }, {})
        }
        await("the country's code") { texts().takeIf { "+7" in it } }
        type("900123")
        click("Continue")
        await("the field's error") { texts().takeIf { "Enter the number in full" in it } }
        assertNull(auth.entered["p1"])
        // An account's phone cannot be registered again.
        type("9001234567")
        click("Continue")
        await("the refusal") { texts().takeIf { "Auth default error" in it } }
        type("9007654321")
        click("Continue")
        val next = await("the next step") { effects.filterIsInstance<PhoneEnter.Effect.ShowNextStep>().firstOrNull() }
        assertEquals("ConfirmPhone", next.process.nextStep)
        assertEquals("+79007654321", auth.entered["p1"])
    }

    @Test
    fun theSignedInAccountIsShownAndItsTokenHandedToTheHost() {
        val effects = mutableListOf<AuthFinishingSuccess.Effect>()
        auth.finishedProcesses["f1"] = "t1"
        fun controller(accessToken: String) {
            val viewModel = model<AuthFinishingSuccess.State, AuthFinishingSuccess.Action, AuthFinishingSuccess.Effect>(
                AuthFinishingSuccessViewModelFactory(AuthFinishingSuccessInteractor(url)),
            )
            show {
                AuthFinishingSuccessController(viewModel, ResourceMapper(activity), ProcessType.LOGIN, "f1", accessToken, null, null,
                    { effects += it }, {}, {})
            }
        }
        controller("t1")
        await("the account") { texts().takeIf { "You are signed in as Anna" in it } }
        click("Continue")
        click("Auth allow access dialog positive action")
        assertEquals(AuthFinishingSuccess.Effect.Finish("t1"), await("the token") { effects.firstOrNull() })
    }
}
