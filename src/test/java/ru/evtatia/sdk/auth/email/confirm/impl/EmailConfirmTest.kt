package ru.evtatia.sdk.auth.email.confirm.impl

import android.os.Looper
import android.view.ViewGroup
import java.time.Duration
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.backendstub.AccountEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm.Action
import ru.evtatia.sdk.auth.email.enter.impl.EmailRepository
import ru.evtatia.sdk.auth.email.confirm.presentation.EmailConfirmController
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/** Confirming a registration's e-mail with its mailed code, run by its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EmailConfirmTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val repository = EmailRepository("https://${server.host}/")
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val states = mutableListOf<EmailConfirm.State>()
    private val effects = mutableListOf<EmailConfirm.Effect>()

    @After
    fun tearDown() {
        scope.cancel()
    }

    private fun <T> await(what: String, found: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            // Compose recomposes on the main thread's frames, which come as its clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            found()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; states: $states, effects: $effects")
        throw AssertionError()
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun theMailedCodeConfirmsTheEmailAndTheRegistrationGoesOnToItsTerms() {
        val sent = runBlocking { repository.setEmail(ProcessType.ENROLLMENT, "c1", "parent@mail.example") }
        val endpoints = server.part(AccountEndpoints::class.java)
        val code = endpoints.emailCodes["c1"]!!.code
        val viewModel = EmailConfirmViewModelFactory(EmailConfirmInteractorImpl(repository), null)
            .create(RuntimeViewModel::class.java) as RuntimeViewModel<EmailConfirm.State, Action, EmailConfirm.Effect>
        scope.launch { viewModel.z1().collect { states += it } }
        scope.launch { viewModel.x1().collect { effects += it } }
        await("the empty code") { (states.lastOrNull() as? EmailConfirm.State.Invalid)?.takeIf { !it.isLoading } }

        // A new code is not mailed before the last one's wait is over.
        viewModel.A1(Action.Retry(ProcessType.ENROLLMENT, "c1"))
        val early = await("the refusal") { effects.lastOrNull() as? EmailConfirm.Effect.ShowFailure }
        assertEquals("ConfirmationNotAvailableYet", (early.failure as FeatureFailure).error.type)
        await("the empty code again") { states.last() as? EmailConfirm.State.Invalid }

        // An incomplete code is not sent; a wrong one is refused and cleared.
        val wrong = code.map { if (it == '9') '0' else it + 1 }.joinToString("")
        viewModel.A1(Action.CodeChanged(wrong.dropLast(1), sent.codeLength))
        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "c1", sent.expiresAt))
        await("the incomplete code") { (states.last() as? EmailConfirm.State.Invalid)?.takeIf { it.code.length == sent.codeLength - 1 } }
        viewModel.A1(Action.CodeChanged(wrong, sent.codeLength))
        await("the complete code") { states.last() as? EmailConfirm.State.Valid }
        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "c1", sent.expiresAt))
        val refused = await("the wrong code's failure") {
            (effects.lastOrNull() as? EmailConfirm.Effect.ShowFailure)?.takeIf { it !== early }
        }
        assertEquals("InvalidCode", (refused.failure as FeatureFailure).error.type)
        assertTrue(endpoints.confirmedEmails.isEmpty())

        // Past the process's time, the code is not sent.
        viewModel.A1(Action.CodeChanged(code, sent.codeLength))
        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "c1", OffsetDateTime.now().minusSeconds(1)))
        await("the expire dialog") { effects.lastOrNull() as? EmailConfirm.Effect.ShowExpireDialog }

        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "c1", sent.expiresAt))
        val next = await("the next step") { effects.lastOrNull() as? EmailConfirm.Effect.ShowNextStep }
        assertEquals(EnrollmentProcess("c1", "AcceptTerms"), next.process)
        assertEquals("parent@mail.example", endpoints.confirmedEmails["c1"])
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun theControllerSendsTheTypedCodeWhenItIsComplete() {
        val sent = runBlocking { repository.setEmail(ProcessType.CHANGE_EMAIL, "c2", "parent@mail.example") }
        val code = server.part(AccountEndpoints::class.java).emailCodes["c2"]!!.code
        val viewModel = EmailConfirmViewModelFactory(EmailConfirmInteractorImpl(repository), null)
            .create(RuntimeViewModel::class.java) as RuntimeViewModel<EmailConfirm.State, Action, EmailConfirm.Effect>
        // Frames come as the clock runs, as on a screen (the progress indicator's animation asks for one after another).
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent {
            EmailConfirmController(
                viewModel = viewModel,
                config = null,
                resourceMapper = ResourceMapper(activity),
                processType = ProcessType.CHANGE_EMAIL,
                productType = Config.ProductType.EVTATIA,
                offersEnabled = true,
                processId = "c2",
                email = sent.email,
                codeLength = sent.codeLength,
                expireAt = sent.expiresAt,
                nextAvailableFrom = sent.nextAvailableFrom,
                onBack = {},
                showEffect = { effects += it },
            )
        }
        fun nodes() = ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            .getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        fun confirm() = nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Confirm" } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null
        }

        // The screen's analytics action comes first: the code field stays.
        await("the code field") { texts().takeIf { "Enter the code sent to parent@mail.example" in it } }
        // The button waits for the whole code.
        assertTrue(confirm().config.getOrNull(SemanticsProperties.Disabled) != null)
        viewModel.A1(Action.CodeChanged(code, sent.codeLength))
        await("the enabled button") { confirm().takeIf { it.config.getOrNull(SemanticsProperties.Disabled) == null } }
        confirm().config[SemanticsActions.OnClick].action!!.invoke()
        val next = await("the next step") { effects.lastOrNull() as? EmailConfirm.Effect.ShowNextStep }
        assertEquals(EnrollmentProcess("c2", "Finishing"), next.process)
    }
}
