/*
 * A bottom-sheet behavior for a feed panel that takes its positions from content heights reported
 * by a ContentStateObserver, fades a background view as the sheet rises, and decides which drags
 * it takes over. When attached, it registers sheetCallback and collects heights on the main
 * dispatcher. Each new height runs updateOffsets, which sets the peek height, expanded offset and
 * half-expanded ratio and then emits a BehaviorState. The first height also moves the sheet to
 * half-expanded. The callback mirrors stable states in the private state field and reports each
 * change through behaviorEmitter, and detaching cancels the collection and removes the callback.
 */
package org.nordatra.feed.presentation.screen.feed.behavior

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.BehaviorEmitter
import unnamed.BehaviorEvent
import unnamed.BehaviorState
import unnamed.ContentStateObserver
import unnamed.HeightSpec
import unnamed.Logger
import unnamed.ParallaxVisibilityTracker
import unnamed.bottomInset
import unnamed.dpToPx

internal class FeedBehavior(
    context: Context,
    private val bgView: View,
    private val parentHeight: Int,
    private val aboveContainerHeight: Int,
    private val aboveContainerPaddingTop: Int,
    private val insetsTop: Int,
    private val behaviorEmitter: BehaviorEmitter,
    private val contentStateObserver: ContentStateObserver,
    attrs: AttributeSet? = null
) : BottomSheetBehavior<View>(context, attrs), KoinComponent {

    /**
     * Caps the content height at the room left by the parent after the bottom margin and the above
     * container, with that container's top padding added back, and never above
     * MAX_CONTENT_HEIGHT_PX. For example, parent 2000, margin 900, container 300 and padding 40
     * leave 840, so a cap of 700 wins.
     */
    private fun maxAllowedContentHeightPx(): Int {
        val maxByActions = parentHeight - BOTTOM_MARGIN_PX - aboveContainerHeight + aboveContainerPaddingTop

        return minOf(
            maxByActions,
            MAX_CONTENT_HEIGHT_PX
        )
    }

    private val offsetsController by inject<ParallaxVisibilityTracker>()
    private var observeJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)
    private var dragOffset = 0f
    private var maxSlideOffset = 0f
    private var touchStartY = 0f
    private var touchInsideView = false
    private val visibleRect = Rect()
    private var halfHeightPx = dpToPx(200)
    private var autoHalfExpanded = false
    private val topInset = insetsTop
    private val bottomInset = ViewCompat.getRootWindowInsets(bgView)?.bottomInset() ?: 0
    /**
     * Mirrors the last stable state seen by the callback, or HALF_EXPANDED after the first height,
     * so it can differ from getState() during a drag or a settle.
     */
    private var state = STATE_COLLAPSED

    /** The inset under the sheet (MapFeedBehavior leaves it out of the feed's visible height). */
    fun getBottomInset(): Int = bottomInset

    /** The least the sheet shows of the feed: its peek height, the collapsed sheet's height. */
    fun getMinVisibleHeight(): Int = getPeekHeight()

    /**
     * Gives the half-expanded position as a slide offset on the collapsed-to-expanded scale. For
     * example, parent 2000, ratio 0.35 (700), peek 250 and expanded offset 500 give
     * (700-250)/(2000-500-250) = 450/1250 = 0.36.
     */
    private fun computeSlideRatio(): Float {
        return ((parentHeight * getHalfExpandedRatio()) - getPeekHeight()) /
                (parentHeight - getExpandedOffset() - getPeekHeight())
    }

    /**
     * getGlobalVisibleRect fills screen coordinates, which is why the event's raw coordinates are
     * compared.
     */
    private fun isTouchInsideView(view: View, event: MotionEvent): Boolean {
        view.getGlobalVisibleRect(visibleRect)
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        return visibleRect.contains(rawX, rawY)
    }

    /**
     * True only when updateOffsets had to clamp parentHeight minus the height up to topInset, that
     * is, when the content fills the parent below the inset.
     */
    private fun isAtTopInset() = getExpandedOffset() == topInset

    private fun isExpandedAtTop(): Boolean {
        return state == STATE_EXPANDED && isAtTopInset()
    }

    private fun touchZoneBottom(): Int {
        return getExpandedOffset() + dpToPx(60)
    }

    /**
     * Intercept touch event to perform drag on BottomSheetBehavior
     *
     * */
    private fun shouldInterceptDrag(
        event: MotionEvent,
        dy: Float
    ): Boolean {
        // touchInsideView and the raw-pixel dy are both measured from the ACTION_DOWN recorded in
        // onInterceptTouchEvent.
        return !isExpandedAtTop() &&
                touchInsideView &&
                event.action == MotionEvent.ACTION_MOVE &&
                abs(dy) > 10
    }

    override fun onAttachedToLayoutParams(layoutParams: CoordinatorLayout.LayoutParams) {
        super.onAttachedToLayoutParams(layoutParams)
        Logger.tag(LOG_TAG).log("FeedBehavior attached to layout params")
        addBottomSheetCallback(sheetCallback)
        observeContentState()
    }

    private fun observeContentState() {
        // Huge specs are dropped, and distinctUntilChanged compares only measuredHeight, so a
        // repeated height neither reapplies the offsets nor resets the state.
        observeJob = scope.launch {
            contentStateObserver.observe()
                .filter { it !is HeightSpec.Huge }
                .distinctUntilChanged { old, new -> old.measuredHeight == new.measuredHeight }
                .collect { contentState ->
                    applyContentHeight(contentState.measuredHeight)

                    // Set half-expanded once
                    if (!autoHalfExpanded) {
                        autoHalfExpanded = true
                        Logger.tag(LOG_TAG).log("FeedBehavior set half expanded because AUTO")
                        state = STATE_HALF_EXPANDED
                    }

                    // Reapplies the mirrored state after the offsets change, so the sheet moves to
                    // the recomputed positions.
                    setState(state)
                }
        }
    }

    override fun onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams()
        // Only the job is cancelled and the scope stays usable, so attaching again starts a new
        // collection.
        observeJob?.cancel()
        observeJob = null
        removeBottomSheetCallback(sheetCallback)
    }

    private fun applySlideOffset(slideOffset: Float) {
        updateBackgroundAlpha(slideOffset)
    }

    private fun applyContentHeight(height: Int) {
        updateOffsets(height)
    }

    /**
     * Fades the background in as the sheet approaches the top inset
     *
     */
    private fun updateBackgroundAlpha(slideOffset: Float) {
        // The alpha stays 0 until the gap between the sheet top and topInset is smaller than
        // transitionHalfDistance, then rises linearly to 1. For example, range 2000-100-250 = 1650
        // at slide 0.9 gives a gap of 2000-1485-250-100 = 165, and with a distance of 500 the
        // alpha is (500-165)/500 = 0.67.
        val range = parentHeight - getExpandedOffset() - getPeekHeight()
        val transitionHalfDistance = halfHeightPx - bottomInset
        val distanceToTopInset = parentHeight - (slideOffset * range) - getPeekHeight() - (topInset)
        val alpha = ((transitionHalfDistance - distanceToTopInset) / transitionHalfDistance.toFloat())
            .coerceIn(0f, 1f)

        bgView.alpha = alpha
    }

    private fun updateOffsets(height: Int) {
        // Replaces the zero peek height set in init once the first height arrives.
        setPeekHeight(HALF_EXPANDED_OFFSET_PX)

        // Places the expanded top so that the full height is visible, but never above topInset.
        setExpandedOffset(maxOf(parentHeight - height, topInset))

        Logger.tag("feed_hole").log("FeedBehavior updateOffsets expandedOffset = ${getExpandedOffset()}")

        // A ratio outside (0, 1), for example from a height of 0, is skipped and the previous
        // ratio is kept.
        val newHalfHeightRatio = clampContentHeight(height).toFloat() / parentHeight
        if (newHalfHeightRatio > 0f && newHalfHeightRatio < 1f) {
            setHalfExpandedRatio(newHalfHeightRatio)
        }

        // Resets both offsets to the half-expanded slide offset, the baseline against which
        // onSlide judges drops.
        dragOffset = computeSlideRatio()
        maxSlideOffset = dragOffset

        behaviorEmitter.emitState(
            BehaviorState(
                expandedOffset = getExpandedOffset(),
                isExpandableOnFullScreen = isAtTopInset()
            )
        )
    }

    private fun onBackgroundTouch(view: View, event: MotionEvent): Boolean {
        // Touching the background while fully expanded at the top moves the sheet to half-expanded
        if (isExpandedAtTop()) {
            view.performClick()
            Logger.tag(LOG_TAG).log("FeedBehavior set half expanded because touch background view")
            setState(STATE_HALF_EXPANDED)
            return true
        }
        // Returning false leaves background touches unhandled unless the sheet is expanded at the
        // top.
        return false
    }

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        private var draggedDown = false

        // draggedDown is computed only while dragging, from the previous offset, and cleared in
        // stable states. dragOffset freezes during settling, so hasDropped compares the last
        // dragged offset with the half-expanded offset.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            applySlideOffset(slideOffset)

            if (getState() == STATE_DRAGGING) {
                draggedDown = (slideOffset - dragOffset) < 0f
            }

            if (isStableState(getState())) {
                draggedDown = false
            }

            if (getState() != STATE_SETTLING) {
                dragOffset = slideOffset
            }

            // Collapse when the sheet settles at or below the half-expanded position
            // after being dragged down from the half-expanded state
            val isSettling = getState() == STATE_SETTLING
            val hasDropped = dragOffset <= maxSlideOffset

            // state still reads HALF_EXPANDED here because the mirror changes only on stable
            // states.
            if (isSettling && hasDropped && draggedDown && state == STATE_HALF_EXPANDED) {
                setState(STATE_COLLAPSED)
            }

            offsetsController.setContainerY(bottomSheet.y)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            Logger.tag(LOG_TAG).log("FeedBehavior changed STATE = $newState")

            // The event is sent before state is overwritten, so oldState carries the previous
            // stable state.
            if (isStableState(newState) && state != newState) {
                behaviorEmitter.emitEvent(
                    BehaviorEvent.Changed(
                        oldState = state,
                        newState = newState
                    )
                )
                state = newState
            }
        }
    }

    private fun isStableState(newState: Int) = newState != STATE_SETTLING && newState != STATE_DRAGGING

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, event: MotionEvent): Boolean {
        val isFeedBehaviorChild = (child.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior is FeedBehavior

        if (!isFeedBehaviorChild) {
            // Let the base class handle the touch event
            // if it's not related to the FeedBehavior.
            return super.onInterceptTouchEvent(parent, child, event)
        }

        // The start point and whether the touch is inside are recorded only on ACTION_DOWN, and
        // later moves are measured from them.
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchStartY = event.rawY
            touchInsideView = isTouchInsideView(child, event)
        }

        val dy = event.rawY - touchStartY
        val insideZone = touchStartY <= touchZoneBottom()

        // When the sheet is expanded at the top, a downward move of at least 10 px that began
        // within 60dp of the sheet's top is taken over, so the sheet is dragged instead of its
        // content.
        val shouldInterceptExpandedTopDrag =
            isExpandedAtTop() &&
                    insideZone &&
                    dy >= 10

        val result = shouldInterceptDrag(event, dy) || shouldInterceptExpandedTopDrag
        // Returning true hands the rest of the gesture to the base class's touch handling, which
        // drags the sheet.
        return if (!result) super.onInterceptTouchEvent(parent, child, event) else true
    }

    fun collapseSheet() {
        setState(STATE_COLLAPSED)
    }

    /**
     * Returns true only when it changed the state.
     */
    fun halfExpandIfExpanded(): Boolean {
        if (isExpandedAtTop()) {
            Logger.tag(LOG_TAG).log("FeedBehavior state = HALF_EXPANDED")
            setState(STATE_HALF_EXPANDED)
            return true
        }

        return false
    }

    fun expandSheet() {
        Logger.tag(LOG_TAG).log("FeedBehavior state = EXPANDED")
        setState(STATE_EXPANDED)
    }

    /**
     * The sheet starts collapsed with a peek height of 0 until updateOffsets sets the real
     * positions.
     */
    init {
        bgView.setOnTouchListener { view, event ->
            onBackgroundTouch(view, event)
        }
        // Half-expanded is a state of its own, and the sheet is never hidden nor skips collapsing.
        isFitToContents = false
        isHideable = false
        skipCollapsed = false
        setState(state)
        setPeekHeight(0)
    }

    private fun clampContentHeight(height: Int): Int {
        return min(height, maxAllowedContentHeightPx())
    }

    companion object {
        private const val LOG_TAG = "feed_debug_deeplink"

        /**
         * Pixel sizes are converted once, when the companion object is initialized.
         */
        private val HALF_EXPANDED_OFFSET_PX = dpToPx(96)

        private val BOTTOM_MARGIN_PX = dpToPx(354)

        private val MAX_CONTENT_HEIGHT_PX = dpToPx(280)
    }
}
