/*
 * Shows a horizontal row of equal-width status cards built from a BigMenuState. applyState cancels
 * any earlier job, then launches in the hosting activity's lifecycleScope. There the injected
 * creator turns the state into per-item states, and the existing cards are either rebound in place
 * or replaced. currentJob is the shared state that lets only the latest request finish.
 */
package org.nordatra.menu.big.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.BigMenuItemState
import unnamed.BigMenuState
import unnamed.BigMenuViewStateCreator
import unnamed.StatusCardView
import unnamed.dpToPx

internal class BigMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), KoinComponent {

    private val statesCreator by inject<BigMenuViewStateCreator>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    private val activity: FragmentActivity?
        get() = context as? FragmentActivity

    fun applyState(state: BigMenuState): Unit? {
        // Returns null when the view is not hosted by a FragmentActivity, because the lifecycle
        // scope is needed; a request that started gives Unit.
        val fragmentActivity = activity ?: return null

        // Cancelling first stops an older, slower request from overwriting the newer state when it
        // finishes.
        currentJob?.cancel()

        currentJob = fragmentActivity.lifecycleScope.launch {
            val newState = statesCreator.createItemViewStates(fragmentActivity, state)
            // Rebind the existing cards when the item count is unchanged
            if (childCount == state.items.size) {
                // Child i gets newState entry i; a child that is not a StatusCardView is skipped.
                newState.forEachIndexed { i, s ->
                    (getChildAt(i) as? StatusCardView)?.bind(s)
                }
            } else {
                removeAllViews()
                addStateViews(newState)
            }
        }
        return Unit
    }

    private fun addStateViews(viewStates: List<BigMenuItemState>) {
        val horizontalPadding = 8.dpToPx
        viewStates.forEachIndexed { i, state ->
            val h = 118.dpToPx
            // Zero width with weight 1 splits the row evenly. With three items the margins (start,
            // end) are 16dp/0, 8dp/0 and 8dp/16dp; a single item gets 16dp on both sides.
            val lp = LayoutParams(0, h).also {
                it.marginStart = if (i == 0) 16.dpToPx else horizontalPadding
                it.marginEnd = if (i == viewStates.size - 1) 16.dpToPx else 0
                it.weight = 1f
            }
            StatusCardView(context).also { card ->
                card.layoutParams = lp
                card.bind(state)
                addView(card)
            }
        }
    }

    private var currentJob: Job? = null
}
