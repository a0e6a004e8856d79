/*
 * Holds shared rounded-corner shapes in dp, from 4 up to 28, for reuse across the UI. Only the
 * shapes with all corners equal are public; the variants that round just the top or just the end
 * side, plus the circle and rectangle, stay private.
 */
package unnamed

object ShapeDefaults {
  public val smallShape: RoundedCornerShape = RoundedCornerShape(4.0.dp)
  private val smallTopCornersShape: RoundedCornerShape =
      RoundedCornerShape(
          topStart = 4.0.dp,
          topEnd = 4.0.dp,
          bottomEnd = 0.0.dp,
          bottomStart = 0.0.dp
      )

  public val extraLargeIncreasedShape: RoundedCornerShape =
      RoundedCornerShape(28.0.dp)
  private val extraLargeTopCornersShape: RoundedCornerShape =
      RoundedCornerShape(
          topStart = 28.0.dp,
          topEnd = 28.0.dp,
          bottomEnd = 0.0.dp,
          bottomStart = 0.0.dp
      )
  public val largeShape: RoundedCornerShape = RoundedCornerShape(16.0.dp)
  /**
   * Despite the name, rounds the two end corners, top end and bottom end, and leaves the start
   * side square.
   */
  private val largeBottomCornersShape: RoundedCornerShape =
      RoundedCornerShape(
          topStart = 0.0.dp,
          topEnd = 16.0.dp,
          bottomEnd = 16.0.dp,
          bottomStart = 0.0.dp
      )
  private val largeTopCornersShape: RoundedCornerShape =
      RoundedCornerShape(
          topStart = 16.0.dp,
          topEnd = 16.0.dp,
          bottomEnd = 0.0.dp,
          bottomStart = 0.0.dp
      )

  public val extraSmallShape: RoundedCornerShape = RoundedCornerShape(8.0.dp)

  private val fullShape: RoundedCornerShape = CircleShape

  public val mediumShape: RoundedCornerShape = RoundedCornerShape(12.0.dp)

  private val noneShape: Shape = RectangleShape
}
