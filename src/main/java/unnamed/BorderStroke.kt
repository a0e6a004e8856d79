package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp

/**
 * A border drawn around the edge of a component. [width] defines how thick the border is and
 * [brush] defines the color or brush to paint the border with.
 */
data class BorderStroke(
    val width: Dp,
    val brush: Brush
)
