package ru.evtatia.sdk.auth.password.create.impl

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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.AccountEndpoints
import org.nordatra.backendstub.BackendStubServer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val baseUrl = "https://${server.host}/"
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val states = mutableListOf<PasswordCreate.State>()
    private val effects = mutableListOf<PasswordCreate.Effect>()

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
        stopTestKoin()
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
}
