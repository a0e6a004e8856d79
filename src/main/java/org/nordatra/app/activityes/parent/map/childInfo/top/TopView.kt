/*
 * Base header for child info: it remembers the last child given to setContent and draws that
 * child's battery icon and percentage. Subclasses inflate a layout containing batteryIcon and
 * batteryText and must call super.setContent so that child is set. onTouchEvent always returns
 * false, so the container itself never consumes touches, while its clickable children still
 * receive theirs.
 */
package org.nordatra.app.activityes.parent.map.childInfo.top

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.nordatra.app.R
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning

abstract class TopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val batteryIcon: ImageView by lazy { findViewById(R.id.batteryIcon) }
    private val batteryText: TextView by lazy { findViewById(R.id.batteryText) }
    private val name: TextView by lazy { findViewById(R.id.name) }
    /**
     * This stays null until the first setContent call; subclass click handlers check it before
     * acting.
     */
    protected var child: Child? = null

    open fun setContent(child: Child, warning: Warning?) {
        this.child = child
        setupBatteryState(child)
    }

    private fun setupBatteryState(child: Child) {
        val battery = child.battery

        // Bands: 0–10 low, 11–14 level 0, 15–29 level 1, 30–74 level 2, anything else level 3; for
        // example, 12 picks ic_child_battery_0 and 80 picks ic_child_battery_3.
        val drawable: Drawable? = if (battery >= 0 && battery < 11) {
            ContextCompat.getDrawable(context, R.drawable.ic_child_battery_low)
        } else if (battery in 11..14) {
            ContextCompat.getDrawable(context, R.drawable.ic_child_battery_0)
        } else if (battery in 15..29) {
            ContextCompat.getDrawable(context, R.drawable.ic_child_battery_1)
        } else if (battery in 30..74) {
            ContextCompat.getDrawable(context, R.drawable.ic_child_battery_2)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_child_battery_3)
        }

        batteryIcon.setImageDrawable(drawable)

        // The raw value is shown unchanged, for example "12%".
        batteryText.text = "${child.battery}%"
    }

    override fun onTouchEvent(event: MotionEvent?) = false
}
