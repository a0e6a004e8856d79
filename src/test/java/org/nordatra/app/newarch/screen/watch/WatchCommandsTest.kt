package org.nordatra.app.newarch.screen.watch

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.restartApp
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DialerDisableRequest
import unnamed.FindWatchRequest
import unnamed.SaveRingModeRequest
import unnamed.SetSosSmsRequest
import unnamed.SyncTimezoneRequest

/** The commands the watch settings send (their tasks' requests) go to the backend, which keeps each setting. */
@RunWith(RobolectricTestRunner::class)
class WatchCommandsTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Test
    fun theWatchKeepsEachSettingItIsSentAndRefusesWhatItCannotTake() {
        restartApp()
        TodoRepositoryTest.signIn(server)
        val childId = GlobalContext.get().get<WatchRepository>().connect("358000000000002", "+15550003").blockingGet().childId.toString()

        assertEquals(0, DialerDisableRequest(childId).execute().code)
        assertEquals(0, SetSosSmsRequest(childId, 1).execute().code)
        assertEquals(0, SaveRingModeRequest(childId, "2").execute().code)
        assertEquals(0, SyncTimezoneRequest(childId, "3", "en").execute().code)
        assertEquals(0, FindWatchRequest(childId).execute().code)
        val watch = GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync().single { it.childId == childId }
        assertEquals(listOf("0", "1", "2", "en,3"), listOf("dialer", "sosSms", "profile", "localeAndTz").map { watch.getSetting(it) })

        // A value the watch cannot take, and a watch the account does not hold, are refused and change nothing.
        assertEquals(3, SetSosSmsRequest(childId, 5).execute().code)
        assertEquals(BackendStubServer.ERROR_NOT_FOUND, FindWatchRequest("no-such-watch").execute().code)
        assertEquals("1", GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync().single { it.childId == childId }.getSetting("sosSms"))
    }
}
