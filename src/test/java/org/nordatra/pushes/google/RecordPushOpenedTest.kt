package org.nordatra.pushes.google

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.fcm.PushHandlerImpl
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A finished recording's notification opened (its intent as the push handler builds it, see FcmListenerServiceTest):
 * the launcher opens the parent screen on the child with the records function, which opens the sound around the
 * child (LiveStarter's SoundActivity).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecordPushOpenedTest {

    private fun opened(start: LauncherStart, screen: Class<*>): Intent {
        repeat(40) {
            generateSequence { shadowOf(start.app).nextStartedActivity }
                .firstOrNull { it.component?.className == screen.name }?.let { return it }
            start.runFor(500)
        }
        throw AssertionError("${screen.simpleName} was not opened")
    }

    @Test
    fun theRecordNotificationOpensTheSoundAroundTheChild() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"), selected = "5150")
            val tap = PushHandlerImpl.buildPushPendingIntent("FUNC_RECORDS", "5150", 1, "RecordCompleted")

            while (shadowOf(start.app).nextStartedActivity != null) Unit
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, shadowOf(tap).savedIntent).setup()
            val parentScreen = opened(start, ParentActivity::class.java)
            assertEquals("5150", parentScreen.getStringExtra("EXTRA_CHILD"))
            assertEquals("FUNC_RECORDS", parentScreen.getStringExtra("EXTRA_FUNCTION"))
            val parent = Robolectric.buildActivity(ParentActivity::class.java, parentScreen).setup()
            opened(start, SoundActivity::class.java)
            parent.pause().stop().destroy()
            launcher.pause().stop().destroy()
        }
    }
}
