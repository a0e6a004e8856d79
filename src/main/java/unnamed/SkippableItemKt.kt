/*
 * Subcomposes the item at index under key. A subcomposer that is not a LazyLayoutSubcomposer makes
 * the cast throw.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
@Suppress("unused")
private fun SkippableItem(
    itemProvider: KeyIndexedCollection,
    subcomposer: Any,
    index: Int,
    key: Any
) {
    (subcomposer as LazyLayoutSubcomposer).subcompose(key) {
        itemProvider.Item(index, key)
    }
}
