/*
 * Pins an element 21dp from its parent's start and 12dp from its top; the banner's countdown timer
 * uses it.
 */
package unnamed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object StartTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(value: ConstrainScope) {
        value.start.linkTo(
            anchor = value.parent.start,
            margin = 21.dp,
        )
        value.top.linkTo(
            anchor = value.parent.top,
            margin = 12.dp,
        )
    }
}
