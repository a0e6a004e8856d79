package ru.evtatia.sdk.auth.email.enter.impl

import android.app.Dialog
import android.os.Looper
import android.view.ViewGroup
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.email.enter.EmailEnter.Action
import ru.evtatia.sdk.auth.email.enter.presentation.EmailEnterController
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.RuntimeViewModel

/** Entering a registration's e-mail, run by its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EmailEnterTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val states = mutableListOf<EmailEnter.State>()
    private val effects = mutableListOf<EmailEnter.Effect>()

    @After
    fun tearDown() {
        scope.cancel()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(collectEffects: Boolean = true): RuntimeViewModel<EmailEnter.State, Action, EmailEnter.Effect> {
        val interactor = EmailEnterInteractorImpl(EmailRepository("https://${server.host}/"))
        val viewModel = EmailEnterViewModelFactory(interactor, null).create(RuntimeViewModel::class.java)
            as RuntimeViewModel<EmailEnter.State, Action, EmailEnter.Effect>
        scope.launch { viewModel.z1().collect { states += it } }
        // Each effect goes to one collector: the screen's, where the screen shows them.
        if (collectEffects) scope.launch { viewModel.x1().collect { effects += it } }
        return viewModel
    }

    private fun <T> await(what: String, found: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out waiting for $what; states: $states, effects: $effects")
        throw AssertionError()
    }

    private val endpoints get() = server.part(AccountEndpoints::class.java)

    @Test
    fun aWellFormedEmailGetsItsCodeInTime() {
        val viewModel = start()
        await("the field") { states.lastOrNull() as? EmailEnter.State.Content }

        // A malformed e-mail is not sent: the field shows its error until it is edited.
        viewModel.A1(Action.ChangeEmail("parent@mail"))
        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "e1", null))
        await("the field's error") { (states.last() as? EmailEnter.State.Content)?.takeIf { !it.isValid } }
        assertTrue(endpoints.emailCodes.isEmpty())

        // Past its time, the process is not sent either.
        viewModel.A1(Action.ChangeEmail(" parent@mail.example "))
        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "e1", OffsetDateTime.now().minusSeconds(1)))
        await("the expire dialog") { effects.lastOrNull() as? EmailEnter.Effect.ShowExpireDialog }
        assertTrue(endpoints.emailCodes.isEmpty())

        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "e1", OffsetDateTime.now().plusMinutes(5)))
        val next = await("the confirmation") { effects.lastOrNull() as? EmailEnter.Effect.ShowEmailConfirm }
        assertEquals("parent@mail.example", next.confirmation.email)
        assertEquals(endpoints.emailCodes["e1"]!!.code.length, next.confirmation.codeLength)
        assertTrue(next.confirmation.expiresAt.isAfter(next.confirmation.nextAvailableFrom))

        // Once the process's e-mail is confirmed, the server answers another one as an expired process.
        endpoints.confirmedEmails["e1"] = "parent@mail.example"
        val again = start()
        await("the second field") { states.lastOrNull() as? EmailEnter.State.Content }
        again.A1(Action.ChangeEmail("other@mail.example"))
        again.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "e1", null))
        val failure = await("the failure") { effects.lastOrNull() as? EmailEnter.Effect.ShowFailure }
        assertEquals(RegistrationProcessError.ProcessExpired, (failure.failure as FeatureFailure).error)
        await("the field again") { states.last() as? EmailEnter.State.Content }
    }

    /** Back from the code's screen, the parent corrects the sent e-mail and it is sent again. */
    @Test
    fun theSentEmailCanBeCorrectedAndSentAgain() {
        val viewModel = start()
        await("the field") { states.lastOrNull() as? EmailEnter.State.Content }
        viewModel.A1(Action.ChangeEmail("parent@mail.example"))
        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "e3", null))
        await("the confirmation") { effects.lastOrNull() as? EmailEnter.Effect.ShowEmailConfirm }
        assertEquals(EmailEnter.State.Content("parent@mail.example"), await("the field again") { states.last() as? EmailEnter.State.Content })

        viewModel.A1(Action.ChangeEmail("parent2@mail.example"))
        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "e3", null))
        await("the second confirmation") {
            (effects.last() as? EmailEnter.Effect.ShowEmailConfirm)?.takeIf { it.confirmation.email == "parent2@mail.example" }
        }
        assertEquals("parent2@mail.example", endpoints.emailCodes["e3"]!!.email)
    }

    @Test
    fun theControllerShowsTheFieldsErrorAndTheExpireDialog() {
        val viewModel = start(collectEffects = false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent {
            EmailEnterController(
                viewModel = viewModel,
                config = Config(),
                remoteConfig = RemoteConfig("Terms of use", "Terms of use with e-mail"),
                isBackVisible = true,
                resourceMapper = ResourceMapper(activity),
                email = null,
                processType = ProcessType.ENROLLMENT,
                processId = "e2",
                expiresAt = null,
                showEffect = {},
                onBack = {},
            )
        }
        fun nodes() = ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            .getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

        await("the field") { texts().takeIf { "Your e-mail" in it } }
        nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Continue" } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // An empty e-mail is not sent: the field tells what is wrong.
        await("the error") { texts().takeIf { "Enter an e-mail such as name@example.com" in it } }
        assertTrue(endpoints.emailCodes.isEmpty())
        assertTrue(ShadowDialog.getLatestDialog() == null)

        viewModel.A1(Action.ChangeEmail("parent@mail.example"))
        viewModel.A1(Action.CheckExpiration(ProcessType.ENROLLMENT, "e2", OffsetDateTime.now().minusSeconds(1)))
        val dialog: Dialog = await("the expire dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(dialog.isShowing)
        assertTrue(endpoints.emailCodes.isEmpty())
    }
}
