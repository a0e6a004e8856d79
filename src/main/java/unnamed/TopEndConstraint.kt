/*
 * Links an element's end to its parent's end with a -16dp margin and its top flush with the
 * parent's top; used for the banner's background animation.
 */
package unnamed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object TopEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(value: ConstrainScope) {
        value.end.linkTo(
            anchor = value.parent.end,
            margin = (-16).dp,
        )
        value.top.linkTo(
            anchor = value.parent.top,
            margin = 0.dp,
        )
    }
}
