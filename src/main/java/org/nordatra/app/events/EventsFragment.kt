package org.nordatra.app.events

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentEventsBinding

/**
 * The parent screen's events tab (screen 90). Not in the first commit: written in the plainest
 * form its caller (the oldui parent screen) needs, over its binding. The events' list (the
 * unbuilt EventsViewModel and its holders) is not loaded here, so the tab shows its empty state.
 */
class EventsFragment : Fragment(R.layout.fragment_events) {

    private var binding: FragmentEventsBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentEventsBinding.bind(view).apply {
            evensListSwipeRefresh.setOnRefreshListener { refresh() }
        }
        refresh()
    }

    /** Shows the list again (the tab picked again, or a pull): with no events, its empty state. */
    fun refresh() {
        binding?.run {
            evensListSwipeRefresh.isRefreshing = false
            noEventsLabel.isVisible = (recycler.adapter?.itemCount ?: 0) == 0
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
