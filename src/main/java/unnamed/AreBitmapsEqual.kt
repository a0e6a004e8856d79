package unnamed

import android.graphics.Bitmap

/**
 * Two bitmaps are equal when both are missing, or when they have the same size, configuration and
 * pixels.
 */
fun areBitmapsEqual(first: Bitmap?, second: Bitmap?): Boolean =
    if (first == null || second == null) first === second else first === second || first.sameAs(second)
