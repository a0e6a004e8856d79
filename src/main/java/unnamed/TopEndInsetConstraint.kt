/*
 * Same top link as TopEndConstraint but with a -44dp end margin; used for the banner's character
 * animation, so it sits apart from the background one.
 */
package unnamed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object TopEndInsetConstraint : (ConstrainScope) -> Unit {
    override fun invoke(value: ConstrainScope) {
        value.end.linkTo(
            anchor = value.parent.end,
            margin = (-44).dp,
        )
        value.top.linkTo(
            anchor = value.parent.top,
            margin = 0.dp,
        )
    }
}
