package ru.evtatia.sdk.auth.nickname.impl

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.PassportEndpoints
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.auth.nickname.Nickname
import ru.evtatia.sdk.auth.nickname.Nickname.Action
import ru.evtatia.sdk.auth.nickname.Nickname.State
import ru.evtatia.sdk.march.RuntimeViewModel

/** Setting the account's name, run by its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NicknameTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
        stopTestKoin()
    }

    @Test
    fun aBlankNameIsNotSentAndATypedOneIsSet() {
        val account = PassportEndpoints.SdkAccount("u2")
        server.part(PassportEndpoints::class.java).sdkAccounts["token-2"] = account
        val states = mutableListOf<State>()
        val effects = mutableListOf<Nickname.Effect>()
        @Suppress("UNCHECKED_CAST")
        val viewModel = NicknameViewModelFactory(NicknameInteractorImpl("https://${server.host}/"), null)
            .create(RuntimeViewModel::class.java) as RuntimeViewModel<State, Action, Nickname.Effect>
        scope.launch { viewModel.z1().collect { states += it } }
        scope.launch { viewModel.x1().collect { effects += it } }
        fun <T> await(what: String, found: () -> T?): T {
            val end = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                found()?.let { return it }
                Thread.sleep(10)
            }
            fail("timed out waiting for $what; states: $states, effects: $effects")
            throw AssertionError()
        }
        await("the field") { states.lastOrNull() as? State.Content }

        viewModel.A1(Action.ChangeNickname("   "))
        viewModel.A1(Action.Submit("token-2"))
        await("the blank name's error") { (states.last() as? State.Content)?.takeIf { it.error == Nickname.Error.EMPTY } }
        assertEquals("", account.displayName)

        viewModel.A1(Action.ChangeNickname(" Anna "))
        viewModel.A1(Action.Submit("token-2"))
        assertEquals(Nickname.Effect.Finish("Anna"), await("the set name") { effects.lastOrNull() })
        assertEquals("Anna", account.displayName)
    }
}
