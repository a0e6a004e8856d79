package org.nordatra.appusage.superparentchild.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.AppusageEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LockStatusUseCase

/** The lock status service fetches the phone's lock from the backend and stops once it is kept. */
@RunWith(RobolectricTestRunner::class)
class UpdateLockStatusServiceTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app
    private val lockStatus get() = KoinJavaComponent.get<LockStatusUseCase>(LockStatusUseCase::class.java)

    private fun runService(): UpdateLockStatusService {
        UpdateLockStatusService.start(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(UpdateLockStatusService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(UpdateLockStatusService::class.java, started).create().startCommand(0, 1).get()
        waitFor("the service to stop") { shadowOf(service).isStoppedBySelf }
        return service
    }

    /** A full lock without end blocks every app but the excluded ones. */
    @Test
    fun theFullLockFromTheBackendBlocksAllButTheExcludedApps() {
        val token = TodoRepositoryTest.signIn(backend.server)
        backend.server.part(AppusageEndpoints::class.java)
            .setLockStatus(token, AppusageEndpoints.LockStatus(true, null, emptyList(), listOf("com.school.maps")))

        runService()

        assertTrue(lockStatus.isBlocked("com.space.game"))
        assertFalse(lockStatus.isBlocked("com.school.maps"))
    }

    /** A full lock whose end has passed blocks nothing. */
    @Test
    fun aFullLockThatEndedBlocksNothing() {
        val token = TodoRepositoryTest.signIn(backend.server)
        backend.server.part(AppusageEndpoints::class.java)
            .setLockStatus(token, AppusageEndpoints.LockStatus(true, "2020-01-01T10:00:00Z", emptyList(), emptyList()))

        runService()

        assertFalse(lockStatus.isBlocked("com.space.game"))
    }

    /** Without a signed-in user there is nothing to fetch: the service stops at once and nothing is locked. */
    @Test
    fun withoutAUserTheServiceStopsAtOnce() {
        runService()

        assertFalse(lockStatus.isBlocked("com.space.game"))
    }
}
