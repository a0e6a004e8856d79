/*
 * Constrains an element to the parent's end, top and bottom with zero margins. The element spans
 * the full height and stays against the right edge as its width changes, which suits the right
 * comparison half.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object EndConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val value2: ConstrainScope = scope
        value2.bottom.linkTo(
            anchor = scope.parent.bottom,
            margin = 0.dp
        )
        value2.end.linkTo(
            anchor = scope.parent.end,
            margin = 0.dp
        )
        value2.top.linkTo(
            anchor = scope.parent.top,
            margin = 0.dp
        )
    }
}
