package org.nordatra.app.newarch.deeplink.context

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.deeplink.Deeplink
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
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("41", "Child 41", "android"))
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
