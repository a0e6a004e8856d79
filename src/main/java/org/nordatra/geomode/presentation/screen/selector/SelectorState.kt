/*
 * Immutable state for a selector screen: a title, selectable items that each pair text and two
 * optional bitmaps with a WatchIntervalMode, whether saving is enabled, and an optional mode.
 */
package org.nordatra.geomode.presentation.screen.selector

import android.graphics.Bitmap
import unnamed.WatchIntervalMode

internal data class SelectorState(
    val title: String = "",
    val items: List<Item> = emptyList(),
    val isSaveEnabled: Boolean = false,
    val mode: WatchIntervalMode? = null
) {

    data class Item(
        val title: String,
        val description: List<String>,
        val defaultBitmap: Bitmap?,
        val selectedBitmap: Bitmap?,
        val mode: WatchIntervalMode
    )
}
