/*
 * Read-only display properties and content description an item exposes for rendering.
 */
package unnamed

interface DisplayItem : im0 {
	val itemColors: ItemColors
	val isEnabled: Boolean
	val colors: ComposeColorFilter?
	val style: Alignment3
	val alpha: Float
	val badge: q10
	fun getContentDescription(): String?
}
