/*
 * Bridges Compose nested scrolling to the View nested-scrolling system, so View ancestors of the
 * given view can join scrolls and flings that start in Compose. Each scroll callback starts a
 * nested scroll through the helper and dispatches to the View parent. It then turns the pixels the
 * parent consumed, written into a shared buffer, into the Offset returned to Compose. Fling
 * callbacks forward the velocity, then stop any touch and non-touch nested scroll, because the
 * fling ends the gesture.
 */
package unnamed

import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

public class ViewNestedScrollConnection(
    private val view : View
) : NestedScrollConnection {
    private val helper = NestedScrollingChildHelper(view)
    /**
     * A reused two-slot out array for the parent's consumed x and y. It is cleared before each
     * dispatch so values from an earlier scroll never reach the result.
     */
    private val consumedBuffer = IntArray(2)

    init {
        // turn on nested scrolling
        helper.isNestedScrollingEnabled = true
        // Both the helper and the view are flagged, so nested scrolling is enabled on each side.
        ViewCompat.setNestedScrollingEnabled(view, true)
    }

    private fun stopNestedScrolls() {
        if (helper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)) {
            helper.stopNestedScroll(ViewCompat.TYPE_TOUCH)
        }
        if (helper.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            helper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        val helperConsumed = helper.dispatchNestedFling(
            available.x.toFlingComponent(),
            available.y.toFlingComponent(),
            true
        )
        // If the parent takes the fling, all available velocity is reported as consumed. Otherwise
        // none is.
        val availableLeft = if (!helperConsumed) Velocity.Zero else available
        // fling is stopped in this call so we can also clean up the nested scrolls
        stopNestedScrolls()
        return availableLeft
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val helperConsumed = helper.dispatchNestedPreFling(
            available.x.toFlingComponent(),
            available.y.toFlingComponent()
        )
        val availableLeft = if (!helperConsumed) Velocity.Zero else available
        // fling is stopped in this call so we can also clean up the nested scrolls
        stopNestedScrolls()
        return availableLeft
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val toCompose: Offset

        // When no View parent accepts the nested scroll, Compose is told nothing was consumed.
        if (helper.startNestedScroll(available.toAxes(), source.toScrollType())) {
            consumedBuffer.fill(0)
            helper.dispatchNestedPreScroll(
                available.x.toPixels(),
                available.y.toPixels(),
                consumedBuffer,
                null,
                source.toScrollType()
            )

            // The parent's consumed pixels, read from the buffer, become the offset reported back
            // to Compose.
            toCompose = consumedBuffer.toOffset(available)

        } else {
            toCompose = Offset.Zero
        }

        return toCompose
    }


    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val toCompose: Offset

        if (helper.startNestedScroll(available.toAxes(), source.toScrollType())) {
            consumedBuffer.fill(0)

            // Passes what Compose already used and what is still left. The parent records its own
            // use in consumedBuffer, and null skips window offset tracking.
            helper.dispatchNestedScroll(
                consumed.x.toPixels(),
                consumed.y.toPixels(),
                available.x.toPixels(),
                available.y.toPixels(),
                null,
                source.toScrollType(),
                consumedBuffer
            )

            toCompose = consumedBuffer.toOffset(available)
        } else {
            toCompose = Offset.Zero
        }

        return toCompose
    }
}
