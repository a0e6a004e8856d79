package org.nordatra.appusage.parent.presentation.warnings

import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.root.texts
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MenuRouter

/** The menu's app-usage warning opens the statistics' warning popup (AppsUsagesRouter.openWarningPopup) with its fix. */
@RunWith(RobolectricTestRunner::class)
class StatsWarningPopupFragmentTest {

    @Test
    fun theMenuOpensTheWarningWithTheFixOnTheChildsPhone() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children += TodoRepositoryTest.approvedChild("82", "Mia", "android")
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            val list = Robolectric.buildActivity(ChildrenListActivity::class.java).setup()
            GlobalContext.get().get<MenuRouter>().openAppUsageWarning("82", AppUsageWarning.ChildDenyStat, "menu")

            lateinit var popup: StatsWarningPopupFragment
            waitFor("the warning popup", Duration.ofMillis(50)) {
                list.get().supportFragmentManager.fragments.filterIsInstance<StatsWarningPopupFragment>()
                    .firstOrNull { it.view != null }?.also { popup = it } != null
            }
            waitFor("its texts", Duration.ofMillis(50)) { popup.getString(R.string.statistics_warning_popup_title_no_stat) in popup.requireView().texts() }
            val texts = popup.requireView().texts()
            assertTrue(texts.toString(), popup.getString(R.string.statistics_warning_popup_instruction_setting_2) in texts)
            assertTrue(texts.toString(), popup.getString(R.string.warnings_get_help) in texts)
            list.pause().stop().destroy()
        }
    }
}
