package org.nordatra.app.activityes.launcher

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A parent who signed in before, with one child on the server: the launcher loads the children's states
 * (ChildStateProvider) and locations behind the splash and, the child needing no COPPA consent, the gate
 * (CoppaNavigator) opens the parent screen for that child at once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReturningParentLauncherTest {

    @Test
    fun aSignedInParentWithOneChildGetsTheParentScreenForThatChild() {
        LauncherStart().use { start ->
            // The first start (a new user) has ended on its own next screen before the app starts again.
            start.nextScreen()
            while (shadowOf(start.activity).nextStartedActivity != null) Unit
            // The account, with its child, as the app keeps it after signing in.
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"))

            // The app started again: the launcher finds the one child and opens its parent screen.
            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            var next: android.content.Intent? = null
            repeat(40) {
                if (next == null) {
                    start.runFor(500)
                    next = shadowOf(launcher.get()).nextStartedActivity
                }
            }
            assertEquals("org.nordatra.app.activityes.parent.oldui.ParentActivity", next?.component?.className)
            assertEquals("5150", next?.getStringExtra("EXTRA_CHILD"))
            // The one launch opens the parent screen once.
            start.runFor(3_000)
            val later = generateSequence { shadowOf(launcher.get()).nextStartedActivity }.map { it.component?.className }.toList()
            assertEquals(emptyList<String>(), later.filter { it == next?.component?.className })
            launcher.pause().stop().destroy()
        }
    }
    /**
     * A child with an active SOS wins over the several-children rule and over the child a push names: its parent
     * screen opens in live SOS (BaseParentActivity.launchWithFunction), with the push's referrer and no function.
     */
    @Test
    fun aChildInSosGetsTheParentScreenInsteadOfTheChildrenList() {
        LauncherStart().use { start ->
            val children = start.server.account(TodoRepositoryTest.signIn(start.server))!!.children
            for ((id, sos) in listOf("61" to "0", "62" to "1")) {
                children.add(JsonObject().apply {
                    addProperty("childId", id)
                    addProperty("status", "approved")
                    addProperty("name", "Child $id")
                    addProperty("deviceType", "android")
                    add("settings", JsonObject().apply { add("sos", JsonObject().apply { addProperty("value", sos) }) })
                })
            }
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()

            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)!!
                .putExtra("EXTRA_CHILD", "61").putExtra("ar", "push")
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            var next: android.content.Intent? = null
            repeat(40) {
                if (next == null) {
                    start.runFor(500)
                    next = shadowOf(launcher.get()).nextStartedActivity
                }
            }
            assertEquals("org.nordatra.app.activityes.parent.oldui.ParentActivity", next?.component?.className)
            assertEquals("62", next?.getStringExtra("EXTRA_CHILD"))
            assertEquals(true, next?.getBooleanExtra("EXTRA_LIVE_SOS", false))
            assertEquals("push", next?.getStringExtra("ar"))
            assertNull(next?.getStringExtra("EXTRA_FUNCTION"))
            assertEquals(false, next?.getBooleanExtra("FROM_DEEPLINK_KEY", true))
            launcher.pause().stop().destroy()
        }
    }
}
