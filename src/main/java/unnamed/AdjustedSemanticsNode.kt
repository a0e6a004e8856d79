/*
 * Pairs a SemanticsNode with a separately supplied bounds Rect, keeping both as given.
 */
package unnamed

import android.graphics.Rect

class AdjustedSemanticsNode(val semanticsNode: SemanticsNode, val adjustedBounds: Rect)
