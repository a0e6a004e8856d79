package org.nordatra.statistics.parent.internal.loader

import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.functions.appStat.AppStatisticsActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.appusage.parent.presentation.collect.StatisticsCollectFragment
import org.nordatra.backendstub.MenuEndpoints
import org.nordatra.commonds.TextCombo
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import unnamed.StatisticStarter

/**
 * A child's app statistics as the menu opens them for a child outside the new statistics'
 * experiment (MenuRouter.openAppStats: the StatisticStarter, AppStatisticRouter; this build is the
 * main app, which the experiment always takes, so the test asks the starter as that branch does):
 * for a child whose phone has reported no usage yet, the collect screen, which "come back later"
 * closes; for a child with usage, the loader, which names the child, marks its stages done, and
 * whose button opens the child's statistics screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStatisticScreensTest {

    private fun ChildrenListActivity.screen(type: String): Fragment? =
        supportFragmentManager.fragments.firstOrNull { it.javaClass.name == type && it.view != null }

    @Test
    fun theMenuOpensTheCollectScreenWithoutUsageAndTheLoaderWithIt() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children += listOf("71" to "Lena", "72" to "Oleg").map { (id, name) -> TodoRepositoryTest.approvedChild(id, name, "android") }
            start.server.part(MenuEndpoints::class.java).reportAppUsage("72", "1", "Home", "com.game", 1800)
            val children = GlobalContext.get().get<ChildrenInteractor>()
            children.forceUpdateSync()
            val list = Robolectric.buildActivity(ChildrenListActivity::class.java).setup()
            val starter = GlobalContext.get().get<StatisticStarter>()
            val collect = StatisticsCollectFragment::class.java.name
            val loader = StatisticsLoaderFragment::class.java.name

            // No usage reported yet: the collect screen; coming back later leaves it.
            starter.open(list.get(), "menu", "71", false, UUID.randomUUID().toString())
            waitFor("the collect screen", Duration.ofMillis(50)) { list.get().screen(collect) != null }
            assertNull(list.get().screen(loader))
            list.get().screen(collect)!!.requireView()
                .findViewById<View>(org.nordatra.appusage.parent.impl.R.id.collectButton).performClick()
            waitFor("the collect screen to close", Duration.ofMillis(50)) { list.get().screen(collect) == null }

            // With usage: the loader, its stages one after another, then its button.
            starter.open(list.get(), "menu", "72", false, UUID.randomUUID().toString())
            waitFor("the loader", Duration.ofMillis(50)) { list.get().screen(loader) != null }
            val view = list.get().screen(loader)!!.requireView()
            val title = view.findViewById<TextCombo>(org.nordatra.statistics.parent.R.id.statisticParentLoaderTitle)
            assertTrue(title.getTitle().toString(), title.getTitle().contains("Oleg"))
            val button = view.findViewById<View>(org.nordatra.statistics.parent.R.id.statisticParentLoaderButton)
            val block = view.findViewById<View>(org.nordatra.statistics.parent.R.id.statisticParentLoaderButtonsBlock)
            assertEquals(View.GONE, block.visibility)
            waitFor("the loader's button", Duration.ofMillis(250)) { block.visibility == View.VISIBLE }
            (1..4).forEach { stage ->
                val done = org.nordatra.statistics.parent.R.id::class.java
                    .getField("statisticParentLoaderAction${stage}Done").getInt(null)
                assertEquals(View.VISIBLE, view.findViewById<View>(done).visibility)
            }
            shadowOf(list.get()).clearNextStartedActivities()
            button.performClick()
            waitFor("the statistics screen", Duration.ofMillis(50)) { shadowOf(list.get()).peekNextStartedActivity() != null }
            val next = shadowOf(list.get()).nextStartedActivity
            assertEquals(AppStatisticsActivity::class.java.name, next.component?.className)
            assertEquals("72", next.getStringExtra("EXTRA_CHILD_ID"))
            list.pause().stop().destroy()
        }
    }

    /** Over the parent screen's map, the collect screen's close leaves it for the map. */
    @Test
    fun theCollectScreensCloseReturnsToTheMap() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children += TodoRepositoryTest.approvedChild("71", "Lena", "android")
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            BaseParentActivity.launch(start.activity, "test", null, "71")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            fun collect() = parent.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<StatisticsCollectFragment>().firstOrNull { it.view != null }

            GlobalContext.get().get<StatisticStarter>().open(parent.get(), "menu", "71", false, UUID.randomUUID().toString())
            waitFor("the collect screen", Duration.ofMillis(50)) { collect() != null }
            collect()!!.requireView().findViewById<View>(org.nordatra.appusage.parent.impl.R.id.closeButton).performClick()
            waitFor("the collect screen to close", Duration.ofMillis(50)) { collect() == null }
            assertTrue(parent.get().supportFragmentManager.findFragmentByTag("94")!!.requireView().isShown)
            parent.pause().stop().destroy()
        }
    }

    /**
     * A child who turned the statistics off (the child_deny_stat setting) gets the access popup
     * instead of any statistics screen; an id the parent has no child under opens nothing.
     */
    @Test
    fun aChildWhoTurnedTheStatisticsOffGetsTheAccessPopup() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(
                start.server,
                TodoRepositoryTest.approvedChild("73", "Child 73", "android") {
                    add("settings", JsonObject().apply { add("child_deny_stat", JsonObject().apply { addProperty("value", "1") }) })
                },
                TodoRepositoryTest.approvedChild("74", "Child 74", "android"),
            )
            val list = Robolectric.buildActivity(ChildrenListActivity::class.java).setup()
            val starter = GlobalContext.get().get<StatisticStarter>()
            val fragments = { list.get().supportFragmentManager.fragments.map { it.javaClass.simpleName } }
            val before = fragments()

            starter.open(list.get(), "menu", "99", false, null)
            start.runFor(500)
            assertEquals(before, fragments())

            starter.open(list.get(), "menu", "73", false, null)
            waitFor("the access popup", Duration.ofMillis(50)) {
                list.get().supportFragmentManager.findFragmentByTag("POPUP_ACCESS") != null
            }
            assertTrue(fragments().none { it == "StatisticsCollectFragment" || it == "StatisticsLoaderFragment" })
            list.pause().stop().destroy()
        }
    }
}
