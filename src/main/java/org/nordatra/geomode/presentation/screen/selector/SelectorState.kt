package org.nordatra.geomode.presentation.screen.selector

import android.graphics.Bitmap
import unnamed.SelectorResult

/**
 * Defaults describe an empty screen with no items, no chosen mode and saving disabled.
 */
data class SelectorState(
    val title: String = "",
    val items: List<Item> = emptyList(),
    val isSaveEnabled: Boolean = false,
    val mode: SelectorResult? = null
) {

    data class Item(
        val title: String,
        val description: List<String>,
        val defaultBitmap: Bitmap?,
        val selectedBitmap: Bitmap?,
        val mode: SelectorResult
    )
}
