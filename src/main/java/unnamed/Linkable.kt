package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Implemented by elements that are positioned relative to an anchor.
 */
interface Linkable {
    /**
     * Links this element to the [anchor].
     *
     * @param margin The margin to offset it from the supplied anchor (defaults to 0.dp).
     */
    fun linkTo(anchor: j02.b, margin: Dp = 0.dp, goneMargin: Dp = 0.dp)
}
