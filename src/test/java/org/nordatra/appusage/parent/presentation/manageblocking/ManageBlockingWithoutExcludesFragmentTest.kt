package org.nordatra.appusage.parent.presentation.manageblocking

import android.view.View
import java.time.Duration
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.waitFor
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.root.openRootFromTheMenu
import org.nordatra.backendstub.AppusageEndpoints
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.BlockState
import unnamed.ChildTimelineSource

/** The statistics' "block the phone" button opens the sheet; blocking there blocks the child's phone on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ManageBlockingWithoutExcludesFragmentTest {

    @Test
    fun theRootsBlockButtonBlocksThePhoneForTheChosenTime() {
        LauncherStart().use { start ->
            val (list, root) = start.openRootFromTheMenu("79") {
                reportAppMinutes("79", 1, "com.game", "Game", AppusageEndpoints.GAMES, 20)
            }
            val view = root.requireView()
            waitFor("the block button", Duration.ofMillis(50)) { view.findViewById<View>(R.id.blockPhoneButton)?.isShown == true }
            view.findViewById<View>(R.id.blockPhoneButton).performClick()

            val sheet = { list.get().supportFragmentManager.findFragmentByTag("ManageBlockingFragment") }
            waitFor("the sheet", Duration.ofMillis(50)) { sheet()?.view != null }
            assertTrue(sheet() is ManageBlockingWithoutExcludesFragment)
            sheet()!!.requireView().findViewById<View>(R.id.blockingButton).performClick()

            // Blocked on the stand-in: the sheet closes, and the child's phone block holds the chosen half hour.
            waitFor("the sheet closed", Duration.ofMillis(50)) { sheet()?.isAdded != true || ShadowToast.getTextOfLatestToast() != null }
            assertNull(ShadowToast.getTextOfLatestToast())
            val block = runBlocking { GlobalContext.get().get<ChildTimelineSource>().get("79") }
            assertTrue(block is BlockState.Blocked && (block.until.time - System.currentTimeMillis()) in 25 * 60_000L..30 * 60_000L)
            list.pause().stop().destroy()
        }
    }
}
