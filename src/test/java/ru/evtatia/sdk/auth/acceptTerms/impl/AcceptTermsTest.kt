package ru.evtatia.sdk.auth.acceptTerms.impl

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.backendstub.AccountEndpoints
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentProcess
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository
import ru.evtatia.sdk.march.RuntimeViewModel

/** Accepting the registration's terms, run by its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AcceptTermsTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    @After
    fun tearDown() {
        scope.cancel()
    }

    @Test
    fun acceptingWaitsOutTheServersWorkAndGoesOnToTheNextStep() {
        val states = mutableListOf<AcceptTerms.State>()
        val effects = mutableListOf<AcceptTerms.Effect>()
        @Suppress("UNCHECKED_CAST")
        val viewModel = AcceptTermsViewModelFactory(AcceptTermsInteractorImpl(EnrollmentRepository("https://${server.host}/")))
            .create(RuntimeViewModel::class.java) as RuntimeViewModel<AcceptTerms.State, AcceptTerms.Action, AcceptTerms.Effect>
        scope.launch { viewModel.z1().collect { states += it } }
        scope.launch { viewModel.x1().collect { effects += it } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(AcceptTerms.State.Content), states)

        viewModel.A1(AcceptTerms.Action.Accept("enrollment-1"))
        val end = System.currentTimeMillis() + 20_000
        while (effects.isEmpty() && System.currentTimeMillis() < end) {
            // The retries wait on the main thread's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        if (effects.isEmpty()) fail("no effect; states: $states")
        assertEquals(listOf(AcceptTerms.Effect.ShowEnrollment(EnrollmentProcess("enrollment-1", "SetPassword"))), effects)
        assertEquals(AcceptTerms.State.Progress, states.last())
        // Two answers asked to come back, the third was the success.
        assertEquals(3, server.part(AccountEndpoints::class.java).termsAcceptances["enrollment-1"])
    }
}
