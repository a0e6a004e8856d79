package org.nordatra.app.newarch.deeplink.navigators

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.functions.appStat.AppStatisticsActivity
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.deeplink.Deeplink
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DeepLinkRouter
import unnamed.DeeplinkCarrier
import unnamed.LauncherIntentProvider

/**
 * Links tapped while the parent screen is open for the child: the launcher that a "PN" push's notification opens
 * (its map deeplink) brings the child's parent screen to the front and leaves; so does the launcher of a feed link.
 */
@RunWith(RobolectricTestRunner::class)
class OpenAppDeeplinksTest {

    @Test
    fun aMapPushAndAFeedLinkTappedOverTheParentScreenLeaveItInFront() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"), selected = "5150")
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            start.runFor(500)
            while (shadowOf(parent.get()).nextStartedActivity != null) Unit

            // The push's notification: the launcher with the child's map deeplink, as PushNotificationHandler makes it.
            val koin = GlobalContext.get()
            fun tapped(deeplink: Deeplink): Intent = koin.get<LauncherIntentProvider>().createIntent(null)
                .also { koin.get<DeeplinkCarrier>().putDeeplink(it, deeplink) }

            // The app statistics' deeplink opens the child's statistics over the parent screen.
            assertTrue(koin.get<DeepLinkRouter>().route(Deeplink.Child.AppStat("5150"), "push"))
            assertEquals(AppStatisticsActivity::class.java.name, shadowOf(parent.get()).nextStartedActivity?.component?.className)

            val map = Robolectric.buildActivity(LauncherActivity::class.java, tapped(Deeplink.Child.Map("5150"))).setup()
            val front = shadowOf(map.get()).nextStartedActivity
            assertEquals(ParentActivity::class.java.name, front?.component?.className)
            assertEquals("5150", front?.getStringExtra("EXTRA_CHILD"))
            val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            assertEquals(flags, front!!.flags and flags)
            assertTrue("the map's launcher leaves", map.get().isFinishing)
            map.pause().stop().destroy()

            val feed = Robolectric.buildActivity(LauncherActivity::class.java, tapped(Deeplink.Child.Feed("5150"))).setup()
            assertTrue("the feed's launcher leaves", feed.get().isFinishing)
            feed.pause().stop().destroy()
            parent.pause().stop().destroy()
        }
    }
}
