package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.SignedinEndpoints
import org.nordatra.base.errors.ServerException
import org.nordatra.childroom.data.source.local.RelationDao
import org.robolectric.RobolectricTestRunner

/**
 * The rules the children's locations rest on, through App's graph against the backend stand-in: a child's geo
 * UUID comes from the relations API once and is then kept on the device, before the parent's geo consumer is
 * activated no child's location counts as available, and the server's refusals leave nothing stored.
 */
@RunWith(RobolectricTestRunner::class)
class ChildRoomInteractorTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    @Test
    fun aChildsGeoUuidIsFetchedOnceThenKeptAndAnUnknownChildHasNone() = runBlocking {
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna"))
        val rooms = KoinJavaComponent.get<ChildDataRepository>(ChildDataRepository::class.java)
        val uuid = SignedinEndpoints.geoUuid("child", CHILD).toString()

        // Nothing is stored yet, so a local-only lookup finds no producer.
        assertEquals(mapOf(CHILD to null), rooms.getProducerIds(setOf(CHILD), true))
        assertEquals(uuid, rooms.getProducerId(CHILD, false))
        // The relation is now on the device, in both directions.
        val dao = KoinJavaComponent.get<RelationDao>(RelationDao::class.java)
        assertEquals(CHILD, dao.getUUID(uuid)?.childId)
        assertEquals(mapOf(uuid to CHILD), rooms.getChildIds(setOf(uuid), true))
        // A child the server has no relation for has no geo UUID.
        assertThrows(IllegalStateException::class.java) { runBlocking { rooms.getProducerId("999", false) } }
        assertNull(dao.getByChildId("999"))

        // The consumer is not activated yet, so no child counts as having local data, and the launcher's
        // location check says no location is available.
        assertFalse(rooms.hasLocalChildren())
        assertFalse(KoinJavaComponent.get<ChildLocationsProvider>(ChildLocationsProvider::class.java).isLocationAvailable(CHILD))
    }

    @Test
    fun aTokenTheServerDoesNotKnowActivatesNothingAndStoresNoRelation() = runBlocking {
        KoinJavaComponent.get<UserManager>(UserManager::class.java).updateUserData(ParentUser().apply {
            id = "77"
            token = "unknown-token"
            setType("parent")
        }, "register")
        val rooms = KoinJavaComponent.get<ChildDataRepository>(ChildDataRepository::class.java)

        // The server's error stops the activation before a consumer id is kept.
        val error = assertThrows(ServerException::class.java) { runBlocking { rooms.activate() } }
        assertEquals(BackendStubServer.ERROR_NOT_SIGNED_IN, error.statusCode)
        assertFalse(rooms.hasLocalChildren())
        // The relations answer's non-zero status leaves the store empty, so the child has no geo UUID.
        assertThrows(IllegalStateException::class.java) { runBlocking { rooms.getProducerId(CHILD, false) } }
        assertNull(KoinJavaComponent.get<RelationDao>(RelationDao::class.java).getByChildId(CHILD))
    }

    private companion object {
        const val CHILD = "4711"
    }
}
