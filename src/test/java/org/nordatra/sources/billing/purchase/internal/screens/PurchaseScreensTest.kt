package org.nordatra.sources.billing.purchase.internal.screens

import java.time.Duration
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.sources.billing.purchase.internal.screens.restore.container.PurchaseRestoreContainerFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The purchase screen's restore, shown as the purchase router shows it: a restore over the unpaid store finds nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreensTest {

    @get:Rule
    val backend = AppWithBackend()

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun aRestoreOverTheUnpaidStoreShowsNothingToRestore() {
        val activity = host()
        var finished = false
        val fm = activity.supportFragmentManager
        fm.setFragmentResultListener("PurchaseRestoreFragment", activity) { _, _ -> finished = true }
        PurchaseRestoreContainerFragment.create(isNeedSortByMinutes = false, isFromBeforePersonalization = false)
            .show(fm, "PurchaseRestoreContainerFragment")
        fun texts(): List<String> {
            val view = fm.findFragmentByTag("PurchaseRestoreContainerFragment")?.view as? ComposeView ?: return emptyList()
            val root = (view.getChildAt(0) as? ViewRootForTest ?: return emptyList()).semanticsOwner.rootSemanticsNode
            return generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.toList()
        }
        waitFor("the restore's error screen", tick = Duration.ofMillis(50)) { texts().isNotEmpty() }
        assertEquals(listOf("Purchase restore nothing to restore", "Purchase restore button retry"), texts())
        assertFalse(finished)
    }
}
