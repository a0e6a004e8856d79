package org.nordatra.appblocksuperparentchild

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import com.prirofen.appBlocker.presentation.activity.GuardActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.AppusageEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LockStatusUseCase

/** The accessibility service (bound by Android once the user turns it on) sends a locked app home and guards it. */
@RunWith(RobolectricTestRunner::class)
class AppAccessibilityServiceTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app

    @Test
    fun aLockedAppsWindowGoesHomeUnderTheGuard() {
        val token = TodoRepositoryTest.signIn(backend.server)
        backend.server.part(AppusageEndpoints::class.java)
            .setLockStatus(token, AppusageEndpoints.LockStatus(false, null, listOf("com.space.game"), emptyList()))
        runBlocking { KoinJavaComponent.get<LockStatusUseCase>(LockStatusUseCase::class.java).updateLockStatus() }
        val service = Robolectric.buildService(AppAccessibilityService::class.java).create().get()

        service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = "com.school.maps" })
        service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = "com.space.game" })

        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(service).globalActionsPerformed)
        val guard = shadowOf(app).nextStartedActivity
        assertEquals(GuardActivity::class.java.name, guard.component?.className)
        assertTrue(guard.hasExtra("guard_context_activity"))
    }
}
