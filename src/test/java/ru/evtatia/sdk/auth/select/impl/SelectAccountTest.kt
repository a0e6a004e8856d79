package ru.evtatia.sdk.auth.select.impl

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.backendstub.AccountEndpoints
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.enrollment.RegistrationProcess
import ru.evtatia.sdk.auth.api.login.LoginProcess
import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.auth.select.SelectAccount.Action
import ru.evtatia.sdk.march.RuntimeViewModel

/** Choosing the account a sign-in goes on with, run by its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SelectAccountTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val states = mutableListOf<SelectAccount.State>()
    private val effects = mutableListOf<SelectAccount.Effect>()
    private val endpoints = server.part(AccountEndpoints::class.java)

    @After
    fun tearDown() {
        scope.cancel()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(): RuntimeViewModel<SelectAccount.State, Action, SelectAccount.Effect> {
        val interactor = SelectAccountInteractorImpl(SelectAccountRepository("https://${server.host}/"))
        val viewModel = SelectAccountViewModelFactory(interactor, null).create(RuntimeViewModel::class.java)
            as RuntimeViewModel<SelectAccount.State, Action, SelectAccount.Effect>
        scope.launch { viewModel.z1().collect { states += it } }
        scope.launch { viewModel.x1().collect { effects += it } }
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

    @Test
    fun aFoundAccountGoesOnToItsPasswordAndAnotherIsRefused() {
        endpoints.processAccounts["p1"] = mutableSetOf("uid-a", "uid-b")
        val viewModel = start()
        await("the accounts") { states.lastOrNull() as? SelectAccount.State.Content }
        val later = OffsetDateTime.now().plusMinutes(5)

        viewModel.A1(Action.SelectAccount("p1", later, "uid-c", ProcessType.LOGIN))
        await("the refusal") { effects.lastOrNull() as? SelectAccount.Effect.ShowFailure }
        assertNull(endpoints.selectedAccounts["p1"])

        // Past the process's time, nothing is sent: the expire dialog asks to start again.
        await("the accounts again") { states.last() as? SelectAccount.State.Content }
        viewModel.A1(Action.SelectAccount("p1", OffsetDateTime.now().minusSeconds(1), "uid-b", ProcessType.LOGIN))
        await("the expire dialog") { effects.lastOrNull() as? SelectAccount.Effect.ShowExpireDialog }
        assertNull(endpoints.selectedAccounts["p1"])

        await("the accounts again") { states.last() as? SelectAccount.State.Content }
        viewModel.A1(Action.SelectAccount("p1", later, "uid-b", ProcessType.LOGIN))
        val login = await("the sign-in step") { effects.lastOrNull() as? SelectAccount.Effect.ShowLoginStep }
        assertEquals(LoginProcess("p1", "EnterPassword"), login.loginProcess)
        assertEquals("uid-b", endpoints.selectedAccounts["p1"])
    }

    @Test
    fun aNewAccountGoesOnToItsEmail() {
        val viewModel = start()
        await("the accounts") { states.lastOrNull() as? SelectAccount.State.Content }
        viewModel.A1(Action.CreateNewAccount(ProcessType.ENROLLMENT, "p2", "kid@example.com", true))
        val step = await("the registration step") { effects.lastOrNull() as? SelectAccount.Effect.ShowRegistrationStep }
        assertEquals(RegistrationProcess(EnrollmentProcess("p2", "SetEmail"), "kid@example.com", true), step.registrationProcess)
        assertEquals("new-p2", endpoints.selectedAccounts["p2"])
    }
}
