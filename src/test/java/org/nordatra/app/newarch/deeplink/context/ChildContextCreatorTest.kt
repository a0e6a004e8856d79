package org.nordatra.app.newarch.deeplink.context

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A child deeplink's screen to run on, as App's graph gives it: an unknown child opens nothing; a
 * known one, with the parent screen not open yet, opens it over the top screen for that child.
 */
@RunWith(RobolectricTestRunner::class)
class ChildContextCreatorTest {

    @Test
    fun anUnknownChildFailsAndAKnownOneOpensTheParentScreenForIt() {
        LauncherStart().use { start ->
            val token = TodoRepositoryTest.signIn(start.server)
            start.server.account(token)!!.children += JsonObject().apply {
                addProperty("childId", "41")
                addProperty("name", "Child 41")
                addProperty("status", "approved")
                addProperty("deviceType", "android")
            }
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            start.runFor(500)
            val top = shadowOf(start.activity)
            while (top.nextStartedActivity != null) Unit
            val creator = GlobalContext.get().get<ChildContextCreator>()

            assertSame(ContextCreationResult.Failed, creator.create("40", Deeplink.Child.Chat("40"), "push"))
            assertNull(top.nextStartedActivity)

            assertSame(ContextCreationResult.Creating, creator.create("41", Deeplink.Child.Chat("41"), "push"))
            val opened = top.nextStartedActivity
            assertEquals("org.nordatra.app.activityes.parent.oldui.ParentActivity", opened?.component?.className)
            assertEquals("41", opened?.getStringExtra("EXTRA_CHILD"))
            assertEquals("push", opened?.getStringExtra("ar"))
        }
    }
}
