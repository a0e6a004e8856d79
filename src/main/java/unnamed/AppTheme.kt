/*
 * Gathers the color roles, text style tokens, dialog elevation and corner shape the screens read,
 * and maps the Material theme's text styles onto AppTypography. Some roles alias others, so
 * buttonContainerRole resolves to ColorRole.Primary through buttonRole. Reading typography or
 * fonts needs a composition, because the getter reads MaterialTheme.typography.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object AppTheme {
    private val primaryRole = ColorRole.Primary

    private val buttonRole = primaryRole
    val buttonContainerRole = buttonRole

    val labelTextStyle = TypographyToken.LabelLarge

    private val dialogContainerRole = buttonContainerRole

    val surfaceRole = ColorRole.Surface
    val dialogElevation = Dimens2.medium

    val cornerShape = CornerShapeType.CornerExtraLarge

    private val surfaceTintRole = ColorRole.SurfaceTint
    val onSurfaceRole = ColorRole.OnSurface

    val headlineTextStyle = TypographyToken.HeadlineSmall
    val onSurfaceVariantRole = ColorRole.OnSurfaceVariant
    val bodyTextStyle = TypographyToken.BodyMedium

    val secondaryRole = ColorRole.Secondary
    private val iconSize = Dp(24.0f)

    /**
     * The app's Material theme around compose content hosted in classic views and dialogs.
     */
    /** The screens' text styles, from the Material theme around them. */
    val typography: AppTypography
        /**
         * Each read builds a new AppTypography from whichever MaterialTheme is current, so an
         * enclosing theme's overrides show up here.
         */
        @Composable get() = AppTypography(
            title = MaterialTheme.typography.titleLarge,
            body = MaterialTheme.typography.bodyMedium,
            subtitle = MaterialTheme.typography.titleMedium,
            description = MaterialTheme.typography.bodySmall,
            caption = MaterialTheme.typography.labelSmall,
            accentButtonText = MaterialTheme.typography.titleMedium,
            buttonText = MaterialTheme.typography.labelLarge,
            secondaryPriceText = MaterialTheme.typography.labelSmall,
            secondaryText = MaterialTheme.typography.bodySmall,
            display = MaterialTheme.typography.displaySmall,
        )

    /** The same text styles, under the name some screens read. */
    val fonts: AppTypography
        @Composable get() = typography

    @Composable
    fun Content(content: @Composable () -> Unit) {
        // No arguments are passed, so the color scheme, shapes and typography come from the
        // enclosing MaterialTheme, or the library's defaults at the top level.
        MaterialTheme(content = content)
    }
}
