/*
 * Groups five ShapeStyle slots by size, each defaulting to a style from PaywallStyles.
 */
package unnamed

data class Shapes(
    val extraSmall: ShapeStyle = PaywallStyles.titleStyle,
    val small: ShapeStyle = PaywallStyles.subtitleStyle,
    val medium: ShapeStyle = PaywallStyles.bodyStyle,
    val large: ShapeStyle = PaywallStyles.labelStyle,
    val extraLarge: ShapeStyle = PaywallStyles.captionStyle,
)
