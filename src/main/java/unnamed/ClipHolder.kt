/*
 * Bundles a ClipData with an untyped payload and an integer index.
 */
package unnamed

import android.content.ClipData

class ClipHolder(
    val clipData: ClipData,
    val payload: Any?,
    val index: Int,
)
