package org.nordatra.sound_around.parent.domain

import com.google.gson.JsonObject
import io.reactivex.observers.TestObserver
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.sound_around.parent.ListeningPlayerService
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveState
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The live session of the app's graph, with the backend stand-in sending a child's sound. */
@RunWith(RobolectricTestRunner::class)
class LiveInteractorTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val sound: SoundEndpoints = server.part(SoundEndpoints::class.java)
    private val token: String
    private val accountId: String

    init {
        token = TodoRepositoryTest.signIn(server)
        accountId = server.account(token)!!.id
    }

    /** Gives the parent a child with these settings, selected as the app selects it, and the interactor of the app's graph. */
    private fun interactorFor(settings: JsonObject = JsonObject()): LiveInteractor {
        server.account(token)!!.children.add(TodoRepositoryTest.approvedChild(CHILD, "Anna") { add("settings", settings) })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
        return KoinJavaComponent.get<LiveInteractor>(LiveInteractor::class.java).apply { invalidateLiveSecondsSync() }
    }

    /** With seconds on the balance the child's sound plays, the player service starts, the seconds spent are charged after the stop. */
    @Test
    fun listensAndChargesTheSecondsSpent() {
        sound.addLiveSeconds(accountId, 100)
        val interactor = interactorFor()
        assertEquals(100, interactor.getElapsedSeconds())
        val volumes = interactor.observeVolume().test()

        interactor.start()
        interactor.start()
        waitFor("playing") { interactor.observeState().blockingFirst() == LiveState.Playing }
        assertEquals(setOf(CHILD), sound.liveChildren())
        assertEquals(ListeningPlayerService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        waitFor("a second spent") { interactor.getElapsedSeconds() < 100 }
        assertTrue(volumes.values().any { it > 0 })

        interactor.stop()
        assertEquals(LiveState.Stopped, interactor.observeState().blockingFirst())
        waitFor("the charge") { sound.liveSecondsOf(accountId) < 100 }
        waitFor("the session's end on the server") { sound.liveChildren().isEmpty() }
        waitFor("the balance read again") { interactor.getElapsedSeconds() == sound.liveSecondsOf(accountId) }
    }

    /** With no seconds left nothing connects: the error sends the parent to buy minutes. */
    @Test
    fun noSecondsNoSession() {
        val interactor = interactorFor()
        val errors: TestObserver<LiveError> = interactor.observeErrors().test()

        interactor.start()

        errors.awaitCount(1)
        errors.assertValues(LiveError.NoSeconds)
        assertEquals(LiveState.Stopped, interactor.observeState().blockingFirst())
        assertTrue(sound.liveChildren().isEmpty())
    }

    /** A child who switched sound around off is not listened to. */
    @Test
    fun forbiddenByChild() {
        sound.addLiveSeconds(accountId, 100)
        val interactor = interactorFor(JsonObject().apply { add("without_sound", JsonObject().apply { addProperty("value", "1") }) })
        val errors = interactor.observeErrors().test()

        interactor.start()

        errors.awaitCount(1)
        errors.assertValues(LiveError.ForbiddenByChild)
        assertTrue(sound.liveChildren().isEmpty())
    }

    /** While another session listens to the child, the server refuses: the microphone is busy and the session ends. */
    @Test
    fun micBusy() {
        sound.addLiveSeconds(accountId, 100)
        val interactor = interactorFor()
        val other = OkHttpClient().newWebSocket(
            Request.Builder().url("https://${server.host}/sound/live?u=$token&childId=$CHILD").build(),
            object : WebSocketListener() {}
        )
        waitFor("the other session") { sound.liveChildren().isNotEmpty() }
        val errors = interactor.observeErrors().test()

        interactor.start()

        errors.awaitCount(1)
        errors.assertValues(LiveError.MicBusy)
        waitFor("stopped") { interactor.observeState().blockingFirst() == LiveState.Stopped }
        other.close(1000, null)
    }

    private companion object {
        const val CHILD = "c1"
    }
}
