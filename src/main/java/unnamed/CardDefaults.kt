/*
 * Default card styling values: most dimensions are zero, elevation is medium, and the border color
 * is the container color.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object CardDefaults {

    val containerColor = ColorRole.SurfaceVariant

    val padding: Dp = Dimens2.none

    val shape: CornerShapeType = CornerShapeType.CornerMedium

    /**
     * Reuses containerColor, so changing that role also changes the default border color.
     */
    val borderColor = containerColor

    val borderWidth: Dp = Dimens2.none

    val spacing: Dp = Dimens2.hairline

    val iconSize: Dp = Dimens2.none

    val elevation: Dp = Dimens2.medium

    private val primaryColor: ColorRole = ColorRole.Primary

    private val defaultIconSize: Dp = 24.dp

    val strokeWidth: Dp = Dimens2.none
}
