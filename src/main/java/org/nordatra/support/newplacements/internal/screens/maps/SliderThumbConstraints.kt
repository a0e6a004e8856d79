/*
 * Aligns an element's top and bottom with the track's and places its start 40dp after the track's
 * start. That spot is where the track's drawn background begins, and the screen uses it as the
 * thumb's resting position.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SliderThumbConstraints(private val track: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(
            anchor = this.track.bottom,
            margin = 0.dp
        )
        scope.top.linkTo(
            anchor = this.track.top,
            margin = 0.dp
        )
        scope.start.linkTo(
            anchor = this.track.start,
            margin = 40.dp
        )
    }
}
