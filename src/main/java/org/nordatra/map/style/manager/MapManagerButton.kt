/*
 * A toggle button built on FrameLayout that inflates an icon-and-title layout into itself and
 * implements Checkable. The icon, title and starting checked flag are read once from XML
 * attributes in init. From then on the checked flag drives two things: the icon's stroke color,
 * which is primary_500 when checked and deep_500 otherwise, and the android state_checked drawable
 * state, so state-list drawables on this view follow it. Taps on the inner container are passed to
 * this view's own performClick.
 */
package org.nordatra.map.style.manager

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import org.nordatra.map.R.styleable
import org.nordatra.styles.parent.R.drawable
import org.nordatra.tenetds.R.color
import unnamed.ColorResolver
import org.nordatra.maps.common.databinding.BtnMapViewManagerBinding as MapManagerButtonBinding

class MapManagerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

    val binding: MapManagerButtonBinding
    private val checkedState: IntArray
    private var checked: Boolean = false

    init {
        var iconId = -1
        var title = ""

        if (attrs != null) {
            // Attributes are read only when XML supplied them, so a view created in code starts
            // with an empty title and unchecked.
            val ta = context.obtainStyledAttributes(attrs, styleable.MapManagerButton, 0, 0)
            // Falls back to the close icon when the icon attribute is not set.
            iconId = ta.getResourceId(styleable.MapManagerButton_map_Btn_Icon, drawable.ic_close)
            title = ta.getText(styleable.MapManagerButton_map_Btn_Text)?.toString() ?: ""
            checked = ta.getBoolean(styleable.MapManagerButton_map_Btn_Check, false)
            ta.recycle()
        }
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        binding = MapManagerButtonBinding.inflate(LayoutInflater.from(context), this, true)

        binding.ibMapIcon.setImageResource(iconId)
        binding.ibMapIcon.setStrokeColor(ColorStateList.valueOf(ColorResolver.getColor(context, color.deep_500)))
        binding.tvMapViewBtnTitle.text = title

        // Passing the tap to performClick fires any click listener set on the button itself, not
        // only on the inner container.
        binding.clMapViewBtn.setOnClickListener {
            performClick()
        }

        checkedState = intArrayOf(android.R.attr.state_checked)
    }

    override fun isChecked(): Boolean = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one spare slot so mergeDrawableStates has room to append state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            mergeDrawableStates(drawableState, checkedState)
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        // The stroke color is updated at once, and the refresh then rebuilds the drawable state so
        // state_checked is added or dropped.
        binding.ibMapIcon.setStrokeColor(ColorStateList.valueOf(ColorResolver.getColor(context, if (this.checked) color.primary_500 else color.deep_500)))
        refreshDrawableState()
    }

    override fun toggle() {
        setChecked(!checked)
        refreshDrawableState()
    }
}
