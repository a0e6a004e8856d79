package org.nordatra.feed.presentation.screen.feed.behavior

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BehaviorState
import unnamed.FeedStateHolder
import unnamed.HeightSpec

/**
 * The feed's sheet follows the height of the feed's content that the app's feed state holder carries: it opens half
 * way once the first height comes, its top stays below the screen's top inset, a height still loading (Huge) is not
 * followed, and it tells the holder where its top is and whether the content fills the screen.
 */
@RunWith(RobolectricTestRunner::class)
class FeedBehaviorTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun sheetFollowsTheFeedsHeight() = runBlocking {
        val holder = GlobalContext.get().get<FeedStateHolder>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = CoordinatorLayout(activity)
        val background = View(activity)
        parent.addView(background, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val behavior = FeedBehavior(activity, background, 2000, 200, 0, 50, holder, holder)
        parent.addView(FrameLayout(activity), CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            this.behavior = behavior
        })
        activity.setContentView(parent)
        // Under the sheet is the window's bottom inset (none here), not the top one (50).
        assertEquals(0, behavior.getBottomInset())

        holder.emit(HeightSpec.Medium(600))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, behavior.state)
        assertEquals(1400, behavior.expandedOffset)
        assertEquals(BehaviorState(1400, false), holder.observeContentState().first())
        assertFalse(behavior.halfExpandIfExpanded())

        holder.emit(HeightSpec.Huge(100))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1400, behavior.expandedOffset)

        holder.emit(HeightSpec.Large(1990))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(50, behavior.expandedOffset)
        assertEquals(BehaviorState(50, true), holder.observeContentState().first())
    }
}
