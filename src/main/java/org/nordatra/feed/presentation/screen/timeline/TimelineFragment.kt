/*
 * Shows a child's route timeline: a paged list fed by TimelineViewModel, inside a switcher that
 * flips between an error or title panel and the content, with a sticky header that fades out after
 * scrolling stops. Lifecycle callbacks are passed on to the view model, and clicks go either to
 * the view model or straight to RoutesRouter and RoutesFeedNavigator. onViewCreated starts four
 * collectors that run while the view is at least started: the loading flag, the screen state, the
 * list items and one-off actions. A paywall action stores the toggle that opened it, so a later
 * UncheckBannerSwitch can reset that toggle.
 */
package org.nordatra.feed.presentation.screen.timeline

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.FlowCollector
import org.nordatra.feed.R
import org.nordatra.feed.presentation.screen.feed.FeedAdapter
import org.nordatra.feed.presentation.screen.feed.StickyHeaderDecoration
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.routes.databinding.FragmentTimelineBinding
import org.nordatra.routes.presentation.router.RoutesRouter
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.FeedItem
import unnamed.PaywallTrigger
import unnamed.RoutesFeedNavigator
import unnamed.viewBinding

internal class TimelineFragment : Fragment(R.layout.fragment_timeline) {
    /**
     * Read lazily from the arguments that newInstance sets, and throws if they are missing; the
     * view model's factory reads it, so the first access to viewModel fails the same way.
     */
    private val childId: String by lazy {
        requireArguments().getString(CHILD_ID_ARG) ?: throw Exception("Child id is required")
    }

    /**
     * The routes' router (back, a route's details) and the paywalls' starter, whose result comes back to the view
     * model; the timeline's own router (FeedRouter) and the banner's header controller exist nowhere.
     */
    private val actions: RoutesRouter by inject()
    private val paywallsStarter: PaywallsStarter by inject()
    /** The movement map, which the history card opens (the first commit's FeedRouter.openMovementMap). */
    private val feedNavigator: RoutesFeedNavigator by inject()

    /**
     * The switch handed over by the last ShowPaywall action. It is cleared in onDestroyView so the
     * fragment does not keep a view past its view's life.
     */
    private var activeToggle: CompoundButton? = null
    private val viewModel: TimelineViewModel by viewModel { parametersOf(childId) }

    /**
     * Nullable binding: every use goes through ?. so callbacks that arrive after the view is gone
     * do nothing.
     */
    private val binding: FragmentTimelineBinding? by viewBinding(FragmentTimelineBinding::bind)
    /**
     * One object serves both as the RecyclerView item decoration that draws the header and as the
     * holder of that header's alpha.
     */
    private val feedState = StickyHeaderDecoration()
    /**
     * Fragment-level animator that waits 2000 ms, then moves the header alpha from 255 to 0 over
     * 500 ms. Halfway through, for example, the decoration gets about 127.
     */
    private val fadeAnimator: ValueAnimator = ValueAnimator().apply {
        startDelay = HEADER_REMOVE_DELAY_MS
        duration = HEADER_REMOVE_DURATION_MS
        setIntValues(255, 0)
        addUpdateListener { valueAnimator ->
            val alpha = valueAnimator.animatedValue as Int
            // When the decoration reports true for the new alpha, any scroll or fling under way is
            // halted.
            val isNeedScrollToPreviousPosition = feedState.setHeaderAlpha(alpha = alpha)
            if (isNeedScrollToPreviousPosition) {
                binding?.recycler?.stopScroll()
            }
        }
    }

    override fun onDestroyView() {
        // The animator outlives the view, so it is cancelled here to stop update callbacks against
        // a destroyed layout.
        fadeAnimator.cancel()
        activeToggle = null
        super.onDestroyView()
    }

    /**
     * onStart, onResume and onStop only forward to the view model after the superclass call.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the holders that are built: the routes', unknown places', map's and banner's callbacks wait for theirs.
        val feedAdapter = FeedAdapter(
            lifecycle = lifecycle,
            onAddPlaceClick = { location ->
                actions.navigateToAddPlace(childId, location, RoutesRouter.From.ROUTES_HISTORY)
            },
            onTogglePaywallClick = viewModel::onTogglePayClick,
            onRouteClick = { item -> viewModel.onRouteClick(item.id, item.raw, item.isHasLicense) },
            onNoGeoClick = { item -> viewModel.onRouteClick(item.id, item.raw, item.isHasLicense) },
            onUnlockRoutesClick = { viewModel.onUnlockRoutesClick() },
            fragmentManager = childFragmentManager,
            onShareClick = viewModel::onHistoryClick,
            onHistoryClick = { location, expanded ->
                feedNavigator.openMovementMap(childId, location, requireActivity(), expanded)
            },
            onTurnOnNotificationsClick = viewModel::onTurnOnNotificationsClick,
            onKnownPlaceClick = viewModel::onKnownPlaceClick,
        )

        // Without a binding none of the view wiring below happens, but the state, items and action
        // collectors further down still start.
        binding?.run {
            toolbar.setNavigationOnClickListener { actions.navigateBack() }
            refresh.setOnRefreshListener { viewModel.onRefresh() }
            recycler.apply {
                adapter = feedAdapter
                addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            // Any scroll state change shows the header at full opacity again. The
                            // countdown restarts only on IDLE, so the header stays visible while
                            // dragging or settling and fades 2 s after the list stops.
                            fadeAnimator.cancel()
                            feedState.setHeaderAlpha(255)
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                fadeAnimator.start()
                            }
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            // Paging works only with a LinearLayoutManager; any other manager
                            // returns early and never appends.
                            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                                ?: return

                            val totalCount = layoutManager.itemCount
                            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                            val threshold = 3

                            // Asks for more items once the last visible position is within 3 of
                            // the end. With 20 items and the last visible at 17, 17 + 3 = 20 >=
                            // 20, so it appends. This fires on every scroll event near the end, so
                            // onAppend can be called many times in a row. An empty list never
                            // appends.
                            if (totalCount > 0 && lastVisibleItem + threshold >= totalCount) {
                                viewModel.onAppend()
                            }
                        }
                    }
                )
                addItemDecoration(feedState)
            }
            // Starts a first fade so the header disappears even if the user never scrolls.
            fadeAnimator.start()
            button.setOnClickListener { viewModel.onRetryClick() }
            updatePingo.setOnClickListener {
                actions.navigateToFaq(requireActivity())
            }

            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // The collector captures the non-null binding from this run block.
                viewModel.showLoading.collect(ProgressCollector(this@run))
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect(EventCollector(this@TimelineFragment))
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewItems.collect(ItemsCollector(feedAdapter))
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewActions.collect(StateCollector(this@TimelineFragment))
        }
    }

    /**
     * Moves from the error child (0) to the content child (1). It does nothing if content is
     * already shown.
     */
    private fun showLoadingState() {
        binding?.apply {
            if (switcher.displayedChild == SWITCHER_ERROR_STATE) switcher.showNext()
        }
    }

    /**
     * Moves back to the error child when content is shown, then fills in the network texts and
     * shows the retry button instead of the FAQ link.
     */
    private fun showNetworkErrorState() {
        binding?.apply {
            if (switcher.displayedChild == SWITCHER_CONTENT_STATE) switcher.showPrevious()

            title.text = requireContext().getString(R.string.network_error_title)
            description.text = requireContext().getString(R.string.network_error_description)
            updatePingo.visibility = View.GONE
            button.visibility = View.VISIBLE
        }
    }

    /**
     * Same panel as the errors, but with the given title and the FAQ link in place of retry.
     */
    private fun showTitleState(titleText: String) {
        binding?.apply {
            if (switcher.displayedChild == SWITCHER_CONTENT_STATE) switcher.showPrevious()

            title.text = titleText
            description.text = requireContext().getString(R.string.old_pingo_description)
            updatePingo.visibility = View.VISIBLE
            button.visibility = View.GONE
        }
    }

    /**
     * Same layout as the network error, with server texts.
     */
    private fun showServerErrorState() {
        binding?.apply {
            if (switcher.displayedChild == SWITCHER_CONTENT_STATE) switcher.showPrevious()

            title.text = requireContext().getString(R.string.server_error_title)
            description.text = requireContext().getString(R.string.server_error_description)
            updatePingo.visibility = View.GONE
            button.visibility = View.VISIBLE
        }
    }

    /**
     * Shows or hides the progress view for each emitted flag.
     */
    private inner class ProgressCollector(
        private val binding: FragmentTimelineBinding
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            binding.progress.visibility = if (value) View.VISIBLE else View.GONE
        }

    }

    /**
     * Maps each screen state to exactly one of the four panel methods; the when is exhaustive over
     * TimelineState.
     */
    private inner class EventCollector(
        private val screen: TimelineFragment
    ) : FlowCollector<TimelineState> {

        override suspend fun emit(value: TimelineState) {
            when (value) {
                TimelineState.Loaded -> screen.showLoadingState()
                TimelineState.NetworkFailure -> screen.showNetworkErrorState()
                TimelineState.ServerFailure -> screen.showServerErrorState()
                is TimelineState.Titled -> screen.showTitleState(value.title)
            }
        }
    }

    /**
     * Hands each emitted list whole to the adapter.
     */
    private inner class ItemsCollector(
        private val adapter: FeedAdapter
    ) : FlowCollector<List<FeedItem>> {

        override suspend fun emit(value: List<FeedItem>) {
            adapter.submitList(value)
        }
    }

    /**
     * Handles one-off actions from the view model: messages, navigation, paywall and toggle reset.
     */
    private inner class StateCollector(
        private val screen: TimelineFragment
    ) : FlowCollector<TimelineAction> {

        override suspend fun emit(value: TimelineAction) {
            when (value) {
                // The snackbar is anchored to the switcher and is skipped if the view is gone.
                TimelineAction.ServerError -> binding?.switcher?.let { switcher ->
                    Snackbar.make(
                        switcher,
                        R.string.server_error_title,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                TimelineAction.NetworkError -> binding?.switcher?.let { switcher ->
                    Snackbar.make(
                        switcher,
                        StringsR.string.app_error_network,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                // Stops the swipe-to-refresh spinner that onRefresh started.
                TimelineAction.HideRefreshing -> binding?.refresh?.isRefreshing = false
                is TimelineAction.ShowPaywall -> {
                    // The purchase result goes back to the view model as a success flag.
                    paywallsStarter.openPaywall(
                        // The trigger is a guess: the first commit's FeedRouter.paywallsStarter exists nowhere.
                        trigger = PaywallTrigger.Subscription,
                        entryPoint = value.referrer,
                        context = screen.requireActivity(),
                    ) { result -> viewModel.onPurchaseFinished(result.isSuccessful) }
                    // Stored after the paywall opens, for a later UncheckBannerSwitch.
                    activeToggle = value.switcher
                }
                is TimelineAction.ShowDetails -> actions.navigateToDetails(
                    childId = childId,
                    routeId = value.routeId,
                    raw = value.raw
                )
                // Unchecks the remembered toggle. Nothing happens if no paywall was opened or the
                // view was destroyed.
                TimelineAction.UncheckBannerSwitch -> activeToggle?.isChecked = false
                is TimelineAction.FailedToTurnOnPlaceNotifications -> SelfcloseDialog.show(
                    fragmentManager = parentFragmentManager,
                    tag = null,
                    isShowLoader = false,
                    text = getString(R.string.known_place_failed_to_turn_on_notifications, value.placeName)
                )
                is TimelineAction.PlaceNotificationsTurnedOn -> SelfcloseDialog.show(
                    fragmentManager = parentFragmentManager,
                    tag = null,
                    isShowLoader = false,
                    text = getString(R.string.known_place_notifications_turned_on, value.placeName)
                )
            }
        }
    }

    companion object {
        /**
         * Delay before the header fade and the fade's length, both in milliseconds.
         */
        private const val HEADER_REMOVE_DELAY_MS = 2_000L
        private const val HEADER_REMOVE_DURATION_MS = 500L
        /**
         * Child indexes of switcher.
         */
        private const val SWITCHER_ERROR_STATE = 0
        private const val SWITCHER_CONTENT_STATE = 1

        private const val CHILD_ID_ARG = "ChildId"
        /**
         * Sets the only argument childId reads. Fragments made without this factory throw on first
         * use of childId.
         */
        fun newInstance(childId: String): TimelineFragment = TimelineFragment().apply {
            arguments = Bundle().apply {
                putString(CHILD_ID_ARG, childId)
            }
        }
    }
}
