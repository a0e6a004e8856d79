/*
 * Constrains an element to the parent's start, top and bottom with zero margins. The element spans
 * the full height and grows from the left edge, which suits the left comparison half.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val value2: ConstrainScope = scope
        value2.bottom.linkTo(
            anchor = scope.parent.bottom,
            margin = 0.dp
        )
        value2.start.linkTo(
            anchor = scope.parent.start,
            margin = 0.dp
        )
        value2.top.linkTo(
            anchor = scope.parent.top,
            margin = 0.dp
        )
    }
}
