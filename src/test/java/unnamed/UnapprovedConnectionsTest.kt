package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.robolectric.RobolectricTestRunner

/**
 * The parent screen's start asks which new parents wait for the family's approval: signed out the
 * backend answers with an error (Unavailable); signed in, each of a child's parents not yet active is
 * one waiting connection of that child.
 */
@RunWith(RobolectricTestRunner::class)
class UnapprovedConnectionsTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    @Test
    fun aChildsInactiveParentWaitsForApproval() {
        val connections = KoinJavaComponent.get<ConnectionsSource>(ConnectionsSource::class.java)
        assertEquals(ConnectionsSource.Result.Unavailable, runBlocking { connections.getConnections() })

        server.account(TodoRepositoryTest.signIn(server))!!.children += TodoRepositoryTest.approvedChild("31") {
            add("parents", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", "p-7")
                    addProperty("isActive", true)
                })
                add(JsonObject().apply {
                    addProperty("id", "p-8")
                    addProperty("relationId", 88)
                    addProperty("isActive", false)
                    addProperty("connectionDate", "2026-12-01")
                    addProperty("device", "iPhone")
                })
            })
        }
        val result = runBlocking { connections.getConnections() } as ConnectionsSource.Result.Success
        assertEquals(listOf(88L to 31L), result.connections.map { it.relationId to it.childId })
        assertEquals("iPhone", result.connections.single().parentDevice)
    }
}
