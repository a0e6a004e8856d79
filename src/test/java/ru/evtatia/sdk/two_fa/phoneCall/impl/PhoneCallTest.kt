package ru.evtatia.sdk.two_fa.phoneCall.impl

import android.os.Looper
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/** The two-factor check by a phone call, run by its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PhoneCallTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val states = mutableListOf<PhoneCall.State>()
    private val effects = mutableListOf<PhoneCall.Effect>()

    @After
    fun tearDown() {
        scope.cancel()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(processId: String): RuntimeViewModel<PhoneCall.State, PhoneCall.Action, PhoneCall.Effect> {
        val interactor = PhoneCallInteractorImpl(PhoneCallRepository("https://${server.host}/"))
        val viewModel = PhoneCallViewModelFactory(processId, interactor).create(RuntimeViewModel::class.java)
            as RuntimeViewModel<PhoneCall.State, PhoneCall.Action, PhoneCall.Effect>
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

    private fun placedCode(processId: String) = server.part(AccountEndpoints::class.java).phoneCalls.getValue(processId).code

    private fun wrong(code: String) = code.map { if (it == '9') '0' else it + 1 }.joinToString("")

    @Test
    fun theCodeOfTheCallConfirmsTheProcessAfterAWrongOne() {
        val viewModel = start("process-1")
        val content = await("the call") { states.lastOrNull() as? PhoneCall.State.Content }
        assertEquals(PhoneCall.Session(codeLength = 4, attemptsLeft = 3), content.session)
        assertEquals(PhoneCall.SessionType.SMS, content.nextSessionType)
        val code = placedCode("process-1")

        // An incomplete code is not sent.
        viewModel.A1(PhoneCall.Action.CodeChanged(code.take(2)))
        await("the typed digits") { (states.last() as? PhoneCall.State.Content)?.takeIf { it.code == code.take(2) } }

        viewModel.A1(PhoneCall.Action.CodeChanged(wrong(code)))
        val error = await("the wrong code's error") { states.last() as? PhoneCall.State.Error }
        assertEquals(2, error.session.attemptsLeft)

        viewModel.A1(PhoneCall.Action.CodeChanged(code))
        await("the confirmation") { effects.lastOrNull() as? PhoneCall.Effect.Confirmed }
        assertEquals(PhoneCall.Effect.Confirmed("process-1"), effects.last())
    }

    @Test
    fun withNoTriesLeftOnlyANewCallHelps() {
        val viewModel = start("process-2")
        await("the call") { states.lastOrNull() as? PhoneCall.State.Content }
        val first = placedCode("process-2")
        repeat(3) { attempt ->
            viewModel.A1(PhoneCall.Action.CodeChanged(wrong(first)))
            await<PhoneCall.State.Error>("error ${attempt + 1}") { (states.last() as? PhoneCall.State.Error)?.takeIf { it.session.attemptsLeft == 2 - attempt } }
        }
        // The right code of the spent call is not sent any more; a new call has a new number and three tries again.
        val spent = states.size
        viewModel.A1(PhoneCall.Action.CodeChanged(first))
        viewModel.A1(PhoneCall.Action.Restart)
        val renewed = await("the new call") { (states.last() as? PhoneCall.State.Content)?.takeIf { it.session.attemptsLeft == 3 } }
        assertTrue(states.drop(spent).none { it is PhoneCall.State.Confirm })
        assertTrue(effects.none { it is PhoneCall.Effect.Confirmed })
        assertEquals(4, renewed.session.codeLength)
        viewModel.A1(PhoneCall.Action.CodeChanged(placedCode("process-2")))
        await("the confirmation") { effects.lastOrNull() as? PhoneCall.Effect.Confirmed }
    }
}
