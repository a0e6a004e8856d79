/*
 * Shows a paged feed of cards for one child ID in a RecyclerView and turns the ViewModel's flows
 * into UI work. The child ID comes from the arguments built by newInstance and is handed to the
 * Koin-created FeedViewModel, and the start, resume and stop callbacks are forwarded to that
 * ViewModel. onViewCreated builds the adapter, scroll listener and fading header decoration before
 * it starts collecting items, the loader state and one-off FeedAction events. That order matters
 * because every collector reads feedAdapter. Scrolling reports shown items, asks for more pages
 * and keeps the ParallaxVisibilityTracker placed over the last Toggle item. Actions navigate, show
 * dialogs, change card borders, or scroll to a card after calling hideBehavior on the navigator.
 */
package org.nordatra.feed.presentation.screen.feed

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import kotlin.math.absoluteValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.feed.R
import org.nordatra.feed.databinding.FragmentFeedBinding
import org.nordatra.tenetds.classic.LoaderDialog
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.core.content.ContextCompat
import org.koin.core.parameter.parametersOf
import unnamed.AccessEffect
import unnamed.ErrorEffect
import unnamed.FeedAction
import unnamed.FeedItem
import unnamed.FeedViewModel
import unnamed.MapViewHolder
import unnamed.NavigateEffect
import unnamed.ParallaxVisibilityTracker
import unnamed.RoutesFeedNavigator
import unnamed.collectWhenStarted as collectIn
import unnamed.dpToPx
import unnamed.viewBinding

class FeedFragment : Fragment(R.layout.fragment_feed) {

    /**
     * Read lazily from the arguments set by newInstance. requireNotNull throws if the key is
     * missing, so the fragment cannot be created without it.
     */
    internal val childId: String by lazy { requireNotNull(requireArguments().getString(KEY_CHILD_ID)) }
    private val viewBinding by viewBinding(FragmentFeedBinding::bind)
    internal val feedNotifier: RoutesFeedNavigator by inject()
    /**
     * parametersOf hands childId to the Koin factory, so first access also triggers the lazy
     * childId read.
     */
    internal val feedViewModel: FeedViewModel by viewModel { parametersOf(childId) }
    /**
     * Receives visibility, the on-screen Y and the fragment view height for the last Toggle item,
     * updated on every scroll event.
     */
    private val scrollButtonController: ParallaxVisibilityTracker by inject()

    /**
     * Non-null only while a loader dialog is shown, which stops a second dialog from being opened
     * for repeated true values.
     */
    private var loaderDialog: LoaderDialog? = null
    /**
     * Holds the switch passed with the last ShowPaywall action. It is cleared in onDestroyView so
     * no reference to a destroyed view remains.
     */
    private var checkedButton: CompoundButton? = null
    private val scrollFadeHelper = StickyHeaderDecoration()
    /**
     * Fades the sticky header from alpha 255 to 0 over 500 ms, starting 2000 ms after start().
     */
    private val fadeAnimator = ValueAnimator().apply {
        startDelay = 2000
        duration = 500
        setIntValues(255, 0)
        addUpdateListener { animator ->
            val alpha = animator.animatedValue as Int
            // setHeaderAlpha reports whether anything changed, and decorations are invalidated
            // only then. The null-safe binding covers updates that arrive while no view exists.
            if (scrollFadeHelper.setHeaderAlpha(alpha)) {
                viewBinding?.feedRecycler?.invalidateItemDecorations()
            }
        }
    }
    /**
     * Made anew by setupRecycler for each view, since it holds that view's lifecycle; a view
     * recreated from the back stack gets its own.
     */
    private lateinit var feedAdapter: FeedAdapter

    /**
     * Reads viewLifecycleOwner, so it can only be called while a view exists, which holds when
     * setupRecycler calls it from onViewCreated. Some callbacks receive the fragment and others
     * the ViewModel directly.
     */
    private fun newFeedAdapter(): FeedAdapter {
        return FeedAdapter(
            lifecycle = viewLifecycleOwner.lifecycle,
            onAddPlaceClick = LocationHistoryClickListener(this),
            onAddHauntPlaceClick = FeedItemClickListener(this),
            onTogglePaywallClick = CompoundCheckedListener(this),
            onRouteClick = StatisticsClickListener(this),
            onNoGeoClick = PeriodClickListener(this),
            onUnlockRoutesClick = UnlockRoutesClickListener(this),
            fragmentManager = childFragmentManager,
            onShareClick = GeoShareClickReference(feedViewModel),
            onHistoryClick = LocationActionListener(this),
            onAppStatisticsClick = OpenFeedClickListener(this),
            onTurnOnNotificationsClick = TurnOnNotificationsForwarder(feedViewModel),
            onKnownPlaceClick = KnownPlaceClickForwarder(feedViewModel),
            onArticleClick = OpenActionListener(this),
            onEventClick = EventClickForwarder(feedViewModel),
            onRetryClick = RetryClickListener(this),
            onPedometerClick = PedometerClickReference(feedViewModel),
            onWhitelistCardClick = WhitelistClickReference(feedViewModel),
            onStatisticHighlightClick = HighlightClickListener(this),
            onInteractWithShortContent = ShortCardInteractionForwarder(feedViewModel),
            onAddGeoWidgetClick = WidgetClickListener(this),
            onHideGeoWidgetClick = HideGeoWidgetClickListener(this),
            onAllArticlesClick = FeedLinkClickListener(this),
            onShareGeoReportClick = ShareFunFactForwarder(feedViewModel),
            onRouteGeoReportClick = CardOptionClickListener(this),
            onPlacesGeoReportClick = ChildReportClickListener(this),
        )
    }

    override fun onDestroyView() {
        // Cancelling stops pending update callbacks from reaching a recycler that is being
        // destroyed.
        fadeAnimator.cancel()
        checkedButton = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        feedViewModel.onResume()
    }

    override fun onStart() {
        super.onStart()
        feedViewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        feedViewModel.onStop()
    }

    /**
     * setupRecycler must come first, since observeData submits lists to the feedAdapter it
     * creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        observeData()
    }

    /**
     * Reports every position from 0 up to the layout manager's last visible position to
     * onItemShown. It then reports every position up to the last completely visible one to
     * onLastVisibleItemShowed. It runs on CheckInitialItems, when no scroll has happened yet.
     */
    private fun reportVisibleItems() {
        val layoutManager = viewBinding?.feedRecycler?.layoutManager
        // Returns without reporting when the binding or layout manager is absent or is not linear.
        if (layoutManager !is LinearLayoutManager) return

        val firstVisible = layoutManager.findLastVisibleItemPosition()
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()

        // Both find methods return -1 when nothing is laid out, which the >= 0 checks skip.
        if (firstVisible < feedAdapter.currentList.size) {
            if (firstVisible >= 0) {
                for (i in 0..firstVisible) {
                    feedViewModel.onItemShown(feedAdapter.currentList[i], i)
                }
            }

            if (lastVisible >= 0) {
                for (i in 0..lastVisible) {
                    feedViewModel.onLastVisibleItemShowed(feedAdapter.currentList[i], i)
                }
            }
        }
    }

    private fun setupRecycler(): FragmentFeedBinding? = viewBinding?.apply {
        feedRecycler.apply {
            // No item animator, so list diffs are applied without change animations.
            itemAnimator = null
            feedAdapter = newFeedAdapter()
            adapter = feedAdapter
            setItemViewCacheSize(10)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // dy of the last scroll event that triggered map redraws, starting at 0.
                private var lastScrolledPosition = 0

                // Any state change cancels the fade and shows the header fully. Only reaching idle
                // restarts the fade, so the header disappears 2 s after scrolling stops.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    fadeAnimator.cancel()
                    scrollFadeHelper.setHeaderAlpha(255)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        fadeAnimator.start()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager !is LinearLayoutManager) return

                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    val bottomItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    val startVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val currentList = feedAdapter.currentList

                    // Unlike reportVisibleItems, each event reports only the last visible and last
                    // completely visible positions, each skipped when -1.
                    if (lastVisibleItem < currentList.size) {
                        if (lastVisibleItem != -1) {
                            feedViewModel.onItemShown(currentList[lastVisibleItem], lastVisibleItem)
                        }
                        if (bottomItem != -1) {
                            feedViewModel.onLastVisibleItemShowed(currentList[bottomItem], bottomItem)
                        }
                    }

                    // Index of the last FeedItem.Toggle in the list, or -1 if there is none.
                    val lastPromotionHeaderIndex = currentList
                        .indices
                        .reversed()
                        .firstOrNull { index ->
                            val item = currentList[index]
                            item is FeedItem.Toggle
                        } ?: -1
                    if (startVisibleItem <= lastPromotionHeaderIndex && lastPromotionHeaderIndex <= lastVisibleItem) {
                        scrollButtonController.setVisible(true)
                        // getChildAt counts laid-out children from the first visible one. With the
                        // first visible item at 4 and the Toggle at 6, child 2 is used.
                        val holder = layoutManager.getChildAt(lastPromotionHeaderIndex - startVisibleItem)
                        scrollButtonController.setHolderY(holder?.y)
                        scrollButtonController.setHeight(view?.height)
                    } else {
                        scrollButtonController.setVisible(false)
                    }

                    // Asks for the next page when the last visible item is within 3 of the end.
                    // With 20 items, position 17 gives 17 + 3 = 20 and calls onAppend, while 16
                    // gives 19 and does not.
                    if (totalItemCount > 0 && lastVisibleItem + LOAD_NEXT_PAGE_TRESHOLD >= totalItemCount) {
                        feedViewModel.onAppend()
                    }

                    // Maps are redrawn only when dy differs from the stored dy by more than 50.
                    // From 0, dy 60 gives 60 > 50, so it redraws and stores 60. A following dy of
                    // 20 gives 40 and does not redraw.
                    val delta = lastScrolledPosition - dy
                    if (delta.absoluteValue > SCROLL_ANIMATE_STEP_DP) {
                        lastScrolledPosition = dy

                        for (i in startVisibleItem..lastVisibleItem) {
                            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                            if (viewHolder is MapViewHolder) {
                                viewHolder.redrawRoute()
                            }
                        }
                    }
                }
            })

            addItemDecoration(scrollFadeHelper)

            // Releases a map view holder's map when the recycler recycles it.
            addRecyclerListener { viewHolder ->
                if (viewHolder is MapViewHolder) {
                    viewHolder.releaseMap()
                }
            }

            // Starts the first fade for a new view, so the header hides 2 s after the feed appears
            // even without scrolling.
            fadeAnimator.start()
        }
    }

    private fun observeData() {
        feedViewModel.itemsFlow.collectIn(viewLifecycleOwner) { items ->
            feedAdapter.submitList(items) {
                viewBinding?.feedRecycler?.let { feedViewModel.onItemsSubmitted(it.measuredHeight, items) }
            }
        }

        // A true value shows the loader dialog, and a false value hides and forgets it.
        feedViewModel.notificationsEnabledFlow.collectIn(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                if (loaderDialog == null) {
                    loaderDialog = LoaderDialog.show(parentFragmentManager, null)
                }
            } else {
                loaderDialog?.let { LoaderDialog.hide(it) }
                loaderDialog = null
            }
        }

        feedViewModel.eventsFlow.collectIn(viewLifecycleOwner) { action ->
            handleFeedAction(action)
        }
    }

    private suspend fun handleFeedAction(action: FeedAction) {
        // Taken before dispatch. It is the fallback target when no matching card is found and is
        // -1 for an empty adapter.
        val lastItemIndex = feedAdapter.itemCount - 1
        when (action) {
            is FeedAction.ShowPaywall -> {
                // The purchase outcome is passed back to the ViewModel as a boolean.
                feedNotifier.openPaywall(requireActivity(), action.referrer) { result ->
                    feedViewModel.onPurchaseResult(result.isSuccessful)
                }
                // Stored after the request so that a later UncheckBannerSwitch can uncheck this same
                // button.
                checkedButton = action.switcher
            }
            is FeedAction.ShowDetails -> {
                feedNotifier.openRouteFromHistory(childId, action.routeId, action.raw)
            }
            is FeedAction.HandleRouteEffect -> when (val effect = action.effect) {
                ErrorEffect.NoStatsEffect -> feedNotifier.openOldRoutes(requireActivity())
                AccessEffect.NoLicenseEffect -> feedNotifier.openPaywall(requireActivity(), "routes_card") { result ->
                    feedViewModel.onPurchaseResult(result.isSuccessful)
                }
                is NavigateEffect.RouteEffect -> feedNotifier.openRouteFromHistory(childId, effect.routeId, effect.raw)
            }
            // Has no effect when no ShowPaywall has stored a switch or after the view was
            // destroyed.
            FeedAction.UncheckBannerSwitch -> {
                checkedButton?.isChecked = false
            }
            is FeedAction.DropScroll -> {
                val recyclerView = viewBinding?.feedRecycler ?: return
                // Scrolls to the top only when position 0 is not already the first visible item.
                if (!recyclerView.isFirstItemVisible()) {
                    if (action.isSmooth) {
                        recyclerView.smoothScrollToPosition(0)
                    } else {
                        recyclerView.scrollToPosition(0)
                    }
                }
            }
            FeedAction.CollapseFeedToDefault -> {
                feedNotifier.collapse()
            }
            FeedAction.CheckInitialItems -> {
                reportVisibleItems()
            }
            is FeedAction.FailedToTurnOnPlaceNotifications -> {
                SelfcloseDialog.show(
                    parentFragmentManager,
                    null,
                    isShowLoader = false,
                    text = getString(R.string.known_place_failed_to_turn_on_notifications, action.placeName)
                )
            }
            is FeedAction.PlaceNotificationsTurnedOn -> {
                SelfcloseDialog.show(
                    parentFragmentManager,
                    null,
                    isShowLoader = false,
                    text = getString(R.string.known_place_notifications_turned_on, action.placeName)
                )
            }
            FeedAction.ScrollToMagicBlockRoute -> {
                val recyclerView = viewBinding?.feedRecycler ?: return

                // Scrolls only if a ROUTE card exists. It uses the 12 dp offset and skips the
                // delays of expandAndScrollTo.
                feedAdapter.indexOfType(FeedAdapter.ItemType.ROUTE)?.let { routesPosition ->
                    feedNotifier.hideBehavior()
                    smoothScrollWithOffset(recyclerView, routesPosition, SCROLL_OFFSET_BIG_DP)

                    // Posting runs onMagicRoutePost from the recycler's message queue after this
                    // handler returns, once the smooth scroll has been started.
                    recyclerView.post {
                        feedViewModel.onMagicRoutePost(routesPosition)
                    }
                }
            }
            FeedAction.ScrollToMagicBlockGeoReport -> {
                viewBinding ?: return
                // expandAndScrollTo suspends for about a second first. onMagicRoutePost is then
                // launched in lifecycleScope, so this handler does not wait for it.
                feedAdapter.indexOfType(FeedAdapter.ItemType.GEO_REPORT)?.let { geoReportPos ->
                    expandAndScrollTo(geoReportPos)
                    lifecycleScope.launch {
                        feedViewModel.onMagicRoutePost(geoReportPos)
                    }
                }
            }
            FeedAction.ScrollToGeoReport -> {
                viewBinding ?: return
                feedAdapter.indexOfType(FeedAdapter.ItemType.GEO_REPORT)?.let { geoReportsPos ->
                    expandAndScrollTo(geoReportsPos)
                }
            }
            is FeedAction.OpenDayActivity -> {
                viewBinding ?: return
                // A route is preferred. Day activity is tried only when toDayActivityIfNoRoutes is set,
                // and otherwise nothing scrolls.
                val position =
                    feedAdapter.indexOfType(FeedAdapter.ItemType.ROUTE) ?: if (action.toDayActivityIfNoRoutes) {
                        feedAdapter.indexOfType(FeedAdapter.ItemType.DAY_ACTIVITY)
                    } else {
                        null
                    }
                position?.let { pos ->
                    expandAndScrollTo(pos)
                }
            }
            is FeedAction.ScrollToContentCard -> {
                viewBinding?.feedRecycler ?: return
                // Looks for the short content card with the action's id and otherwise falls back
                // to the last item.
                val index = feedAdapter.indexOfFirst { item -> (item as? FeedItem.ShortContentBase)?.id == action.id } ?: lastItemIndex
                expandAndScrollTo(index)
            }
            is FeedAction.ScrollToHighlight -> {
                viewBinding?.feedRecycler ?: return
                // Compares each highlight's type with the raw value of the action's type. A null
                // action type matches nothing, so the last item is the target.
                val index = feedAdapter.indexOfFirst { item ->
                    (item as? FeedItem.StatisticsHighlight)?.type == action.type?.value
                } ?: lastItemIndex
                expandAndScrollTo(index)
            }
            FeedAction.ScrollToArticles -> {
                viewBinding?.feedRecycler ?: return
                feedAdapter.indexOfType(FeedAdapter.ItemType.ARTICLE_CAROUSEL)?.let {
                    expandAndScrollTo(it)
                }
            }
            FeedAction.ScrollToAppStat -> {
                viewBinding?.feedRecycler ?: return
                feedAdapter.indexOfType(FeedAdapter.ItemType.APP_STATISTICS)?.let {
                    expandAndScrollTo(it)
                }
            }
            is FeedAction.UpdateMapOfRouteByPosition -> {
                val recyclerView = viewBinding?.feedRecycler ?: return
                // Only a holder currently bound at that position can be found, so nothing happens
                // for off-screen items.
                val holder = recyclerView.findViewHolderForAdapterPosition(action.pos)
                if (holder is MapViewHolder) {
                    holder.redrawRoute()
                }
            }
            // The magic block's popup over the item: this version of the screen shows none (README: the feed).
            is FeedAction.ShowMagicPopup -> Unit
            is FeedAction.DrawItemViewBordersByPosition -> {
                val viewHolder = viewBinding?.feedRecycler?.findViewHolderForAdapterPosition(action.pos)
                // Borders are drawn only when the item's root view is a MaterialCardView, and
                // other holders are left unchanged.
                val masterCard = viewHolder?.itemView as? MaterialCardView

                masterCard?.let { card ->
                    card.strokeWidth = dpToPx(action.widthDp)
                    card.setStrokeColor(ContextCompat.getColor(requireContext(), action.colorId))
                }
            }
            is FeedAction.DropItemBordersToDefaultByPosition -> {
                val viewHolder = viewBinding?.feedRecycler?.findViewHolderForAdapterPosition(action.pos)
                val masterCard = viewHolder?.itemView as? MaterialCardView

                masterCard?.let { card ->
                    card.strokeWidth = dpToPx(0)
                    // Restores the stroke colour to the default of the card's current colour list,
                    // if it has one.
                    card.strokeColorStateList?.let {
                        card.setStrokeColor(it.defaultColor)
                    }
                }
            }
            // FreezeFeed and UnfreezeFeed act as a pair. Without UnfreezeFeed the recycler
            // stays suppressed.
            FeedAction.FreezeFeed -> viewBinding?.feedRecycler?.suppressLayout(true)
            FeedAction.UnfreezeFeed -> viewBinding?.feedRecycler?.suppressLayout(false)
            // Calls the same hideBehavior used before scrolling, with no scroll.
            FeedAction.Expand -> feedNotifier.hideBehavior()
        }
    }

    /**
     * Waits 500 ms, calls hideBehavior, waits another 500 ms and then scrolls with the 66 dp
     * offset. The binding is read again after the delays because the view may be gone by then.
     */
    private suspend fun expandAndScrollTo(position: Int) {
        delay(500)
        feedNotifier.hideBehavior()
        delay(500)
        viewBinding?.feedRecycler?.let {
            smoothScrollWithOffset(it, position, SCROLL_OFFSET_DP)
        }
    }

    private fun RecyclerView.isFirstItemVisible(): Boolean {
        // The cast throws if the recycler uses any layout manager other than LinearLayoutManager.
        val layoutManager = layoutManager as LinearLayoutManager
        return (layoutManager.findFirstVisibleItemPosition() == 0)
    }

    /**
     * Uses a FeedScroller given the offset in dp, so the target stops at that offset rather than
     * wherever a default smooth scroll would leave it.
     */
    private fun smoothScrollWithOffset(recyclerView: RecyclerView, position: Int, dpOffset: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val smoothScroller = FeedScroller(dpOffset, requireContext()).apply {
            targetPosition = position
        }
        layoutManager.startSmoothScroll(smoothScroller)
    }

    companion object {

        private const val KEY_CHILD_ID = "ChildId"
        private const val SCROLL_OFFSET_BIG_DP = 12
        private const val SCROLL_OFFSET_DP = 66
        private const val LOAD_NEXT_PAGE_TRESHOLD = 3
        private const val SCROLL_ANIMATE_STEP_DP = 50

        /**
         * The only way shown to supply the child ID that childId requires.
         */
        fun newInstance(childId: String): FeedFragment = FeedFragment().apply {
            arguments = bundleOf(
                KEY_CHILD_ID to childId
            )
        }
    }
}
