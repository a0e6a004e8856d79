/*
 * Abstract frame layout that keeps the bound child and location model for subclasses and shows the
 * battery level as an icon plus percentage text. Callers pass data through bind, which stores both
 * values and then refreshes the battery views; touch events are never consumed by this view.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.nordatra.app.R
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning

internal abstract class ChildBatteryView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val batteryIcon: ImageView by lazy { findViewById<ImageView>(R.id.batteryIcon) }
    private val batteryText: TextView by lazy { findViewById<TextView>(R.id.batteryText) }

    protected var locationModel: ChildLocationModel.Geo? = null

    protected var child: Child? = null

    @SuppressLint("SetTextI18n")
    private fun setupBatteryState(battery: Int) {
        // Ranges are tried top to bottom, so 12 picks ic_child_battery_0, 74 picks
        // ic_child_battery_2, and 75 or any value outside 0..74, negatives included, falls through
        // to ic_child_battery_3.
        when {
            battery in 0..10 -> ContextCompat.getDrawable(getContext(), R.drawable.ic_child_battery_low)
            battery in 11..14 -> ContextCompat.getDrawable(getContext(), R.drawable.ic_child_battery_0)
            battery in 15..29 -> ContextCompat.getDrawable(getContext(), R.drawable.ic_child_battery_1)
            battery in 30..74 -> ContextCompat.getDrawable(getContext(), R.drawable.ic_child_battery_2)
            else -> ContextCompat.getDrawable(getContext(), R.drawable.ic_child_battery_3)
        }.let {
            batteryIcon.setImageDrawable(it)
            batteryText.text = "$battery%"
        }
    }

    open fun bind(
        child: Child,
        warning: ScreenWarning?,
        locationModel: ChildLocationModel.Geo?
    ) {
        this.child = child
        this.locationModel = locationModel
        // A missing location model shows as 0% with the low-battery icon.
        setupBatteryState(locationModel?.battery ?: 0)
    }

    /**
     * Returning false leaves the touch unhandled, so the event goes back to the parent.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
