/*
 * Lays out a horizontal row of MenuItemView children from a MenuState2 and rebuilds every child on
 * each setState call. The injected StateCreator turns the state into per-item states using the
 * hosting FragmentActivity. Each item gets weighted layout params from layoutParamsFor, so the
 * items share the width and only the two ends of the row get margins.
 */
package org.nordatra.menu.small.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.MenuItemView
import unnamed.MenuState2
import unnamed.StateCreator
import unnamed.dpToPx

class MenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), KoinComponent {

    private val stateCreator by inject<StateCreator>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Lets children draw outside their own bounds and into the padding.
        clipChildren = false
        clipToPadding = false
    }

    fun setState(state: MenuState2): Unit? {
        return populate(state)
    }

    private val activity: FragmentActivity?
        get() = context as? FragmentActivity

    private fun populate(menuState: MenuState2): Unit? {
        // Returns null and keeps the current children when the context is not a FragmentActivity.
        val activity = activity ?: return null

        removeAllViews()

        stateCreator.createItemStates(activity, menuState).forEachIndexed { i, state ->
            MenuItemView(context)
                .also { it.layoutParams = menuState.layoutParamsFor(i) }
                .also { it.bind(state) }
                .also { addView(it) }
        }
        return Unit
    }

    companion object {
        private val itemMarginStart = 8.dpToPx
        private val itemMarginEnd = 8.dpToPx
    }

    /**
     * Index 0 gets the start margin and the last index gets the end margin, so a single item gets
     * both. The last index is checked against items.size of the state, not against the size of the
     * created list.
     */
    private fun MenuState2.layoutParamsFor(index: Int): ViewGroup.LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
            it.marginStart = if (index == 0) itemMarginStart else 0
            it.marginEnd = if (index == this.items.size - 1) itemMarginEnd else 0
            it.weight = 1f
        }
    }
}
