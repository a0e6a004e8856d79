/*
 * Fixed design values for a button: color roles, a full corner shape, an 18 dp icon size, and
 * several zero and hairline dimensions read from Dimens2. Many color entries alias earlier ones,
 * so each resolves to either OnSurface or OnPrimary.
 */
package unnamed

import androidx.compose.ui.unit.Dp

internal object ButtonTokens {
    val primaryColor: ColorRole = ColorRole.Primary

    val noneOffset: Float = Dimens2.INSTANCE.getNone()

    private val height: Dp = Dp(40f)

    val cornerShape: CornerShapeType = CornerShapeType.CornerFull

    val disabledColor: ColorRole = ColorRole.OnSurface

    val noneRadius: Float = Dimens2.INSTANCE.getNone()

    val contentColor: ColorRole = ButtonTokens.disabledColor

    val noneSize: Float = Dimens2.INSTANCE.getNone()

    val onPrimaryColor: ColorRole = ColorRole.OnPrimary

    val hairlineSize: Float = Dimens2.INSTANCE.getHairline()

    /**
     * Object initializers run top to bottom, so each alias must point to a property declared above
     * it. Through this chain, textColor through endIconColor all end up as OnPrimary.
     */
    val labelColor: ColorRole = ButtonTokens.onPrimaryColor

    val textColor: ColorRole = ButtonTokens.labelColor

    private val typography: TypographyToken = TypographyToken.LabelLarge

    val noneWidth: Float = Dimens2.INSTANCE.getNone()

    val leadingColor: ColorRole = ButtonTokens.textColor

    val trailingColor: ColorRole = ButtonTokens.contentColor

    val iconColor: ColorRole = ButtonTokens.leadingColor

    val startColor: ColorRole = ButtonTokens.iconColor

    val endColor: ColorRole = ButtonTokens.startColor

    val iconSize: Dp = Dp(18f)

    val endIconColor: ColorRole = ButtonTokens.endColor
}
