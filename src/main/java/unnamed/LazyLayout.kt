package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.unit.Constraints

/**
 * A single layout to support lazy (multi item subcomposed) layouts.
 *
 * @param itemProvider lambda to provide data for the items of the layout
 * @param modifier the modifier to apply to this layout.
 * @param prefetchState the prefetch state that will be used to prefetch items.
 * @param measurePolicy measure policy for the layout.
 */
@Composable
internal fun LazyLayout(
    itemProvider: () -> LazyLayoutItemProvider,
    modifier: Modifier = Modifier,
    prefetchState: LazyLayoutPrefetchState? = null,
    measurePolicy: LazyLayoutMeasureScope.(Constraints) -> MeasureResult
) {
    // The factory below is remembered once but reads the provider through this state, so it always
    // sees the latest lambda.
    val latestItemProvider = rememberUpdatedState(itemProvider)

    LazySaveableStateHolderProvider { saveableStateHolder ->
        val itemContentFactory = remember {
            LazyLayoutItemContentFactory(saveableStateHolder) { latestItemProvider.value() }
        }

        val state = remember {
            // The reuse policy comes from the item factory, so slots whose content is no longer
            // needed can be reused for other items instead of being rebuilt.
            SubcomposeLayoutState(LazyLayoutItemReusePolicy(itemContentFactory))
        }

        // Prefetching runs only when a prefetch state is supplied.
        if (prefetchState != null) {
            LazyLayoutPrefetcher(prefetchState, itemContentFactory, state)
        }

        // The wrapping lambda is rebuilt only when the factory or the measure policy changes. Each
        // measure pass wraps the subcompose scope in a lazy measure scope.
        SubcomposeLayout(
            state = state,
            modifier = modifier,
            measurePolicy = remember(itemContentFactory, measurePolicy) {
                { constraints ->
                    measurePolicy(LazyLayoutMeasureScopeImpl(itemContentFactory, this), constraints)
                }
            }
        )
    }
}
