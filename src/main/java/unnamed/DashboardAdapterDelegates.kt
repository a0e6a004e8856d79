/*
 * Builds a list adapter delegate that draws DashboardItem.Card entries from a view-binding layout
 * and lets each card expand and collapse in place. The detail button shows the extra rows and the
 * collapse button hides them, each change animated before its callback runs. DashboardCardBinder
 * sets the starting visibility from the item's fields on each bind.
 */
@file:JvmName("DashboardAdapterDelegates")

package unnamed

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

/**
 * Both callbacks run only after the visibility changes for their button have been applied.
 */
fun createDashboardDelegate(
    onDetailsClicked: () -> Unit,
    onCloseClicked: () -> Unit
): AdapterDelegate<List<DashboardItem>> =
    adapterDelegateViewBinding<DashboardItem.Card, DashboardItem, DashboardCardBinding>(
        DashboardCardInflater,
        { dataItem, _, _ -> dataItem is DashboardItem.Card },
        LayoutInflaterProvider
    ) {
        // The parent three levels up must be a ViewGroup, or the cast fails at runtime when the
        // button is tapped.
        binding.dashboardCardDetail.setOnClickListener { v ->
            val parent = v.parent.parent.parent as ViewGroup
            // This call must come before the visibility changes so that the framework animates
            // them as one transition.
            TransitionManager.beginDelayedTransition(parent)
            binding.dashboardCardSeparator1.visibility = View.VISIBLE
            binding.dashboardCardLocation.visibility = View.VISIBLE
            // Optional rows stay GONE when the item lacks their data, the same rule the binder
            // uses.
            binding.dashboardCardSoundAround.visibility = if (item.hasSoundAround) View.VISIBLE else View.GONE
            binding.dashboardCardSignal.visibility = View.VISIBLE
            binding.dashboardCardAppStat.visibility = if (item.hasAppStat) View.VISIBLE else View.GONE
            binding.dashboardPlaces.visibility = View.VISIBLE
            binding.dashboardCardSeparator2.visibility = View.VISIBLE
            // The detail and collapse buttons swap, so only one of them is visible after the tap.
            binding.dashboardCardDetail.visibility = View.GONE
            binding.dashboardCardCollapse.visibility = View.VISIBLE

            onDetailsClicked()
        }
        // Collapsing hides every detail row whatever the item's flags are.
        binding.dashboardCardCollapse.setOnClickListener { v ->
            val parent = v.parent.parent.parent as ViewGroup
            TransitionManager.beginDelayedTransition(parent)
            binding.dashboardCardSeparator1.visibility = View.GONE
            binding.dashboardCardLocation.visibility = View.GONE
            binding.dashboardCardSoundAround.visibility = View.GONE
            binding.dashboardCardSignal.visibility = View.GONE
            binding.dashboardCardAppStat.visibility = View.GONE
            binding.dashboardPlaces.visibility = View.GONE
            binding.dashboardCardSeparator2.visibility = View.GONE
            binding.dashboardCardDetail.visibility = View.VISIBLE
            binding.dashboardCardCollapse.visibility = View.GONE

            onCloseClicked()
        }
        // The binder runs on every bind and sets all visibilities again from the item, so a
        // recycled holder does not keep another card's state.
        bind(DashboardCardBinder(this))
    }
