/*
 * Lays out a lazily composed staggered grid that scrolls along the given orientation by connecting
 * one state object to a measure policy and a chain of modifiers. The item provider built from the
 * content lambda feeds both the measure policy and the grid's scroll helper. The state supplies
 * remeasurement, layout awaiting, beyond-bounds info, prefetching and the interaction source. Drag
 * and fling gestures go through scrollable, paired with an overscroll effect.
 */
package unnamed

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.overscroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The two arrangement parameters are plain Dp gaps rather than Arrangement objects, and they are
 * passed unchanged to the measure policy.
 */
@Composable
fun LazyStaggeredGrid(
        state: LazyStaggeredGridState,
        orientation: Orientation,
        slots: LazyStaggeredGridSlots,
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = PaddingValues(0.dp),
        reverseLayout: Boolean = false,
        flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
        userScrollEnabled: Boolean = true,
        verticalArrangement: Dp = 0.dp,
        horizontalArrangement: Dp = 0.dp,
        content: LazyStaggeredGridScope.() -> Unit
) {
    // One instance is shared by overscroll() and scrollable() below, so the drawn effect and the
    // scroll deltas it reacts to belong to the same object.
    val overscrollEffect = ScrollableDefaults.overscrollEffect()
    val itemProviderLambda = rememberLazyStaggeredGridDependencies(state, content)
    // Tied to this composition, so coroutines launched in it are cancelled when the grid leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Receives the same itemProviderLambda that LazyLayout gets, so measuring and item lookup see
    // identical content.
    val measurePolicy = createLazyStaggeredGridMeasurePolicy(
            state,
            itemProviderLambda,
            contentPadding,
            reverseLayout,
            orientation,
            verticalArrangement,
            horizontalArrangement,
            coroutineScope,
            slots
    )

    // Derived from state and reverseLayout, and used only by the grid's own scroll helper.
    val spans = rememberSpans(state, reverseLayout)

    // Remeasurement and layout-await hooks come first in the chain, followed by the grid's scroll
    // helper, clipping to bounds and beyond-bounds handling. The overscroll and scrollable
    // modifiers come last.
    LazyLayout(
            itemProvider = itemProviderLambda,
            modifier = modifier
                .then(state.remeasurementModifier)
                .then(state.awaitLayoutModifier)
                .LazyStaggeredGridScrollable(
                        itemProviderLambda,
                        spans,
                        orientation,
                        userScrollEnabled,
                        reverseLayout
                )
                .composeFoundationClipToBounds(orientation)
                .lazyStaggeredGridModifier(
                        rememberLazyStaggeredGridBeyondBoundsState(state),
                        state.beyondBoundsInfo,
                        reverseLayout,
                        LocalLayoutDirection.current,
                        orientation,
                        userScrollEnabled
                )
                .overscroll(overscrollEffect)
                .scrollable(
                        state = state,
                        orientation = orientation,
                        overscrollEffect = overscrollEffect,
                        enabled = userScrollEnabled,
                        reverseDirection = ScrollableDefaults.reverseDirection(
                                LocalLayoutDirection.current,
                                orientation,
                                reverseLayout
                        ),
                        flingBehavior = flingBehavior,
                        interactionSource = state.interactionSource
                ),
            prefetchState = state.prefetchState,
            measurePolicy = measurePolicy
    )
}
