package org.nordatra.app.stories

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.TasksEndpoints
import org.nordatra.deeplink.Deeplink
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.DeepLinkRouter

/**
 * A stories deeplink for a child opens the parent screen for it, which opens the story group: the
 * stories the backend publishes for the parent load into the stories SDK's view (a stand-in), which
 * shows the group first and the others after it, and the group is kept as seen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoriesDeeplinkTest {

    @Test
    fun theStoriesDeeplinkOpensItsStoryGroupAndMarksItSeen() {
        LauncherStart().use { start ->
            start.server.part(TasksEndpoints::class.java).stories["en"] = JsonArray().apply {
                add(story("s1", "Safe places"))
                add(story("s2", "Sound around"))
            }
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"), selected = "5150")
            val router = KoinJavaComponent.get<DeepLinkRouter>(DeepLinkRouter::class.java)

            assertTrue(router.route(Deeplink.Child.Stories("s2", "5150"), "push"))
            val opened = shadowOf(start.activity).nextStartedActivity
            assertEquals(ParentActivity::class.java.name, opened?.component?.className)
            val parent = Robolectric.buildActivity(ParentActivity::class.java, opened).setup()

            waitFor("the story group", Duration.ofMillis(50)) {
                ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.toString() == "Sound around" } == true
            }
            val items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() }
            assertEquals(listOf("Sound around", "Safe places"), items)
            waitFor("the group kept as seen") {
                start.app.getSharedPreferences("stories_seen", Context.MODE_PRIVATE).contains("s2")
            }
            parent.pause().stop().destroy()
        }
    }

    private fun story(id: String, title: String) = JsonObject().apply {
        addProperty("storyId", id)
        addProperty("previewTitle", title)
        addProperty("previewIcon", "")
        addProperty("previewText", "")
        add("cards", JsonArray())
    }
}
