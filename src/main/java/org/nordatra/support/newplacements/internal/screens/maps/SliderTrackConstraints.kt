/*
 * Stretches an element between the parent's start and end and places its bottom 84dp above the top
 * of the given reference. The screen passes the button, so the track sits above it.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SliderTrackConstraints(private val thumb: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(
            anchor = this.thumb.top,
            margin = 84.dp
        )
        scope.start.linkTo(
            anchor = scope.parent.start,
            margin = 0.dp
        )
        scope.end.linkTo(
            anchor = scope.parent.end,
            margin = 0.dp
        )
    }
}
