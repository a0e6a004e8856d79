/*
 * Holds the spacing, padding, colour-role and corner constants for a surface. Only spacingDp is
 * public, and the default and card values alias the primary colour and the no-corner shape.
 */
package unnamed

import androidx.compose.ui.unit.dp

object SurfaceTokens {
    val spacingDp = 4.dp
    private val paddingDp = 4.dp
    private val primaryColor = ColorRole.Primary
    private val defaultColor = primaryColor
    private val primaryContainerColor = ColorRole.PrimaryContainer
    private val tertiaryColor = ColorRole.Tertiary
    private val tertiaryContainerColor = ColorRole.TertiaryContainer
    private val surfaceVariantColor = ColorRole.SurfaceVariant
    private val cornerShape = CornerShapeType.CornerNone
    private val cardCornerShape = cornerShape
}
