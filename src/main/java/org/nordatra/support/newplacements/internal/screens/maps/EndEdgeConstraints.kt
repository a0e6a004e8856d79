package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Only a bottom link is set, with no start or end link.
 */
internal object EndEdgeConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // Apply constraints to position the element at the bottom
        scope.bottom.linkTo(
            anchor = scope.parent.bottom,
            margin = 0.dp
        )
    }
}
