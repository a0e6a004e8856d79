/*
 * Shows a tooltip that can be shown, hidden and clicked, with separate handlers for its body and
 * its close button. Its nested Behavior takes effect only when set on the view inside a
 * CoordinatorLayout. It then makes the tooltip depend on every RecyclerView sibling. Whenever such
 * a sibling changes, the Behavior pushes the tooltip back inside the parent's top and bottom
 * margins. It also gives the tooltip bottom gravity when none was set.
 */
package org.nordatra.sharingchildgeo.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.strings.R
import unnamed.TooltipBinding

class SharingRouteTooltipView : FrameLayout {
    /**
     * Inflating with attachToParent true adds the tooltip layout as a child of this FrameLayout
     * during construction.
     */
    private val binding = TooltipBinding.inflate(LayoutInflater.from(context), this, true)

    class Behavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<SharingRouteTooltipView>(context, attrs) {
        override fun layoutDependsOn(parent: CoordinatorLayout, child: SharingRouteTooltipView, dependency: View): Boolean {
            // Any RecyclerView sibling counts as a dependency, so its layout and position changes
            // trigger onDependentViewChanged below.
            return dependency is RecyclerView
        }

        override fun onDependentViewChanged(
            parent: CoordinatorLayout,
            child: SharingRouteTooltipView,
            dependency: View
        ): Boolean {
            val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
            // If the tooltip reaches the bottom margin area, it is moved up to the margin: height
            // 1000, bottomMargin 16 and bottom 990 give -6. If its top sits inside the top
            // margin, the offset is -top: top 4 and topMargin 8 give -4.
            val bottom = when {
                (child.bottom >= (parent.height - layoutParams.bottomMargin)) -> (parent.height - layoutParams.bottomMargin) - child.bottom
                child.top <= layoutParams.topMargin -> -child.top
                else -> 0
            }
            if (bottom != 0) {
                ViewCompat.offsetTopAndBottom(child, bottom)
            }
            return false
        }

        override fun onAttachedToLayoutParams(l: CoordinatorLayout.LayoutParams) {
            // A gravity of 0 means none was given. Only then is BOTTOM applied, so an explicit
            // gravity from the layout is kept.
            if (l.gravity == 0) {
                l.gravity = Gravity.BOTTOM
            }
        }
    }

    constructor(context: Context)
            : super(context)

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    fun hide() {
        this.visibility = View.GONE
    }

    fun show() {
        // The text is written again on every show, so a different text set elsewhere is replaced.
        binding.tooltipText.setText(R.string.share_child_geo_tooltip_v2)
        this.visibility = View.VISIBLE
    }

    fun setClickListener(onClick: () -> Unit) {
        // The listener sits on the whole inflated root. The close button has its own listener, so
        // its clicks go only to that handler.
        binding.root.setOnClickListener { onClick() }
    }

    fun setOnCloseClickListener(onCloseClick: () -> Unit) {
        // The callback runs before hide, so during it the tooltip is still visible.
        binding.closeButton.setOnClickListener { onCloseClick.invoke(); this.hide() }
    }
}
