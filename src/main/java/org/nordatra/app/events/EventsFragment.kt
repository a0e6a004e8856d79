package org.nordatra.app.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentEventsBinding
import org.nordatra.app.events.blocks.holder.EventVH
import org.nordatra.app.events.blocks.holder.eventViewHolderFactory
import org.nordatra.app.newarch.service.events.EventDto
import org.nordatra.app.newarch.service.events.EventsLoadingState
import org.nordatra.app.newarch.service.events.EventsViewModel
import org.nordatra.family.parent.ChildrenUtils

/**
 * The parent screen's events tab (screen 90). Not in the first commit: written in the plainest
 * form its caller (the oldui parent screen) needs, over its binding. It shows the selected child's
 * events as EventsViewModel loads them, a page more near the list's end, each row made by
 * [eventViewHolderFactory]; with no events, its empty state. A picked event opens what it names.
 */
class EventsFragment : Fragment(R.layout.fragment_events) {

    private var binding: FragmentEventsBinding? = null
    private val childrenUtils: ChildrenUtils by inject()
    private val viewModel: EventsViewModel by viewModel {
        parametersOf(SelectedEventHandler { dto -> shown?.openEvent(dto) })
    }
    private val adapter = EventsAdapter()
    private val subscriptions = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shown = this
        binding = FragmentEventsBinding.bind(view).apply {
            evensListSwipeRefresh.setOnRefreshListener { refresh() }
            recycler.layoutManager = LinearLayoutManager(view.context)
            recycler.adapter = adapter
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    if (manager.findLastVisibleItemPosition() >= adapter.itemCount - 1) viewModel.loadMore()
                }
            })
        }
        viewModel.bottomAction = { adapter.notifyDataSetChanged() }
        subscriptions.add(viewModel.eventsSubject.subscribe { adapter.submit(it) })
        subscriptions.add(viewModel.stateSubject.subscribe { state ->
            binding?.run {
                evensListSwipeRefresh.isRefreshing = state == EventsLoadingState.Refreshing
                noEventsLabel.isVisible = state == EventsLoadingState.Empty
            }
        })
        viewModel.loadMore()
    }

    /** Shows the list again (the tab picked again, or a pull): the first page is loaded anew. */
    fun refresh() {
        if (binding != null) viewModel.requestRefresh()
    }

    /** The event's action: a link, or the child's function it names. */
    private fun openEvent(dto: EventDto) {
        val action = when (dto) {
            is EventDto.Type3 -> dto.action
            is EventDto.Type4 -> dto.action
            is EventDto.Type5 -> dto.action
            is EventDto.Type7 -> dto.action
            is EventDto.Type8 -> dto.action
            else -> return
        }
        if (action.isNotEmpty()) EventRouter.showScreen(requireContext(), childrenUtils.getSelectedChild(), action)
    }

    override fun onDestroyView() {
        subscriptions.clear()
        viewModel.bottomAction = null
        binding = null
        if (shown === this) shown = null
        super.onDestroyView()
    }

    private companion object {
        /** The fragment whose view is shown now; the retained view model's handler opens events through it. */
        var shown: EventsFragment? = null
    }

    /** The list's rows: each item's holder by its view type. */
    private class EventsAdapter : RecyclerView.Adapter<EventVH>() {
        private var items: List<EventVM> = emptyList()

        fun submit(list: List<EventVM>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = items[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventVH =
            eventViewHolderFactory(viewType, LayoutInflater.from(parent.context), parent)

        override fun onBindViewHolder(holder: EventVH, position: Int) = holder.bind(items[position])
    }
}
