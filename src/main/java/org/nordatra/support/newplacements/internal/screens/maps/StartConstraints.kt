/*
 * Pins an element's top to the parent's top with no margin; the screen title uses it.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object StartConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(
            anchor = scope.parent.top,
            margin = 0.dp
        )
    }
}
