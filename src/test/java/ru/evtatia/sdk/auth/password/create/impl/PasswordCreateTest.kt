package ru.evtatia.sdk.auth.password.create.impl

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.backendstub.AccountEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.acceptTerms.impl.AcceptTermsInteractorImpl
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.api.model.RegistrationProcessError
import ru.evtatia.sdk.auth.password.create.PasswordCreate
import ru.evtatia.sdk.auth.password.create.PasswordCreate.Action
import ru.evtatia.sdk.auth.password.create.presentation.PasswordCreateController
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.RandomPasswordGenerator
import ru.evtatia.sdk.march.RuntimeViewModel

/** Setting a registration's password, run by its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PasswordCreateTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val baseUrl = "https://${server.host}/"
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val states = mutableListOf<PasswordCreate.State>()
    private val effects = mutableListOf<PasswordCreate.Effect>()

    @After
    fun tearDown() {
        scope.cancel()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(collectEffects: Boolean = true): RuntimeViewModel<PasswordCreate.State, Action, PasswordCreate.Effect> {
        val interactor = PasswordCreateInteractorImpl(PasswordRepository(baseUrl))
        val viewModel = PasswordCreateViewModelFactory(interactor, null).create(RuntimeViewModel::class.java)
            as RuntimeViewModel<PasswordCreate.State, Action, PasswordCreate.Effect>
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

    private val passwords get() = server.part(AccountEndpoints::class.java).passwords

    @Test
    fun aGeneratedPasswordIsSetOnceTheTermsAreAccepted() {
        val viewModel = start()
        await("the form") { states.lastOrNull() as? PasswordCreate.State.Content }

        // A weak password and a second one that differs are not sent: both fields show their errors.
        viewModel.A1(Action.FirstPasswordChanged("secret"))
        viewModel.A1(Action.SecondPasswordChanged("secreT"))
        viewModel.A1(Action.ValidateBeforeSubmit(ProcessType.ENROLLMENT, "p1", null))
        val refused = await("the fields' errors") {
            (states.last() as? PasswordCreate.State.Content)?.form?.takeIf { !it.isValidFirstPassword }
        }
        assertFalse(refused.isValidSecondPassword)
        assertFalse(refused.isValidLetters)

        val password = RandomPasswordGenerator.generate(8)
        viewModel.A1(Action.SetGeneratedPassword(password))
        viewModel.A1(Action.ValidateBeforeSubmit(ProcessType.ENROLLMENT, "p1", OffsetDateTime.now().plusMinutes(5)))
        // The terms of the registration are not accepted yet: the server refuses, the form comes back.
        await("the refusal") { effects.lastOrNull() as? PasswordCreate.Effect.ShowError }
        await("the form again") { states.last() as? PasswordCreate.State.Content }
        assertTrue(passwords.isEmpty())

        runBlocking { AcceptTermsInteractorImpl(EnrollmentRepository(baseUrl)).acceptTerms("p1") }
        viewModel.A1(Action.ValidateBeforeSubmit(ProcessType.ENROLLMENT, "p1", OffsetDateTime.now().plusMinutes(5)))
        val next = await("the next step") { effects.lastOrNull() as? PasswordCreate.Effect.ShowNextStep }
        assertEquals(EnrollmentProcess("p1", "Finishing"), next.process)
        assertEquals(password, passwords["p1"])
    }

    @Test
    fun anExpiredProcessAsksToStartAgain() {
        val viewModel = start()
        await("the form") { states.lastOrNull() as? PasswordCreate.State.Content }
        val password = RandomPasswordGenerator.generate(10)
        viewModel.A1(Action.SetGeneratedPassword(password))

        // Past its time, the process is not sent at all.
        viewModel.A1(Action.ValidateBeforeSubmit(ProcessType.CHANGE_PASSWORD, "p2", OffsetDateTime.now().minusSeconds(1)))
        await("the expire dialog") { effects.lastOrNull() as? PasswordCreate.Effect.ShowExpireDialog }
        assertTrue(passwords.isEmpty())

        viewModel.A1(Action.ValidateBeforeSubmit(ProcessType.CHANGE_PASSWORD, "p2", null))
        await("the next step") { effects.lastOrNull() as? PasswordCreate.Effect.ShowNextStep }
        // The process is over once its password is set: the server's expiry opens the dialog too.
        val again = start()
        await("the second form") { states.lastOrNull() as? PasswordCreate.State.Content }
        again.A1(Action.SetGeneratedPassword(RandomPasswordGenerator.generate(10)))
        again.A1(Action.ValidateBeforeSubmit(ProcessType.CHANGE_PASSWORD, "p2", null))
        val error = await("the expiry") { effects.lastOrNull() as? PasswordCreate.Effect.ShowError }
        assertEquals(RegistrationProcessError.ProcessExpired, error.error)
        assertEquals(password, passwords["p2"])
    }

    @Test
    // The window's draw draws the form's icons into bitmaps, which only the native graphics make.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theControllerShowsTheFormsErrorsAndTheExpireDialog() {
        val viewModel = start(collectEffects = false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContent {
            PasswordCreateController(
                viewModel = viewModel,
                isWithEmail = false,
                remoteConfig = RemoteConfig("Terms of use", "Terms of use with e-mail"),
                processType = ProcessType.ENROLLMENT,
                productType = Config.ProductType.EVTATIA,
                processId = "p3",
                time = null,
                resourceMapper = ResourceMapper(activity),
                onBack = {},
                showEffect = {},
            )
        }
        fun nodes() = ((activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            .getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        fun submit() = nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Auth password create action text" } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action!!.invoke()

        await("the form") { texts().takeIf { "Auth password create screen title" in it } }
        submit()
        // The host draws no frame (see PaywallsOpenCBTest): a draw of the window lays the form out in its new state.
        shadowOf(Looper.getMainLooper()).idle()
        val window = activity.window.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        // An empty form is not sent: both fields tell what is wrong.
        val errors = await("the errors") { texts().takeIf { "Auth password create first password error" in it } }
        assertTrue(errors.toString(), "Auth password create second password empty error" in errors)
        assertTrue(passwords.isEmpty())
        assertNull(ShadowDialog.getLatestDialog())

        viewModel.A1(Action.SetGeneratedPassword(RandomPasswordGenerator.generate(8)))
        viewModel.A1(Action.ValidateBeforeSubmit(ProcessType.ENROLLMENT, "p3", OffsetDateTime.now().minusSeconds(1)))
        val dialog: Dialog = await("the expire dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(dialog.isShowing)
        assertTrue(passwords.isEmpty())
    }
}
