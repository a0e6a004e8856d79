/*
 * Immutable state for a UI block; every field is optional, though style defaults to -1 rather than
 * null.
 */
package unnamed

data class UniversalBlockState(
	val illustrationResource: Int? = null,
	val iconState: IconState? = null,
	val title: String? = null,
	val titleColor: Int? = null,
	val text: String? = null,
	val isArrowVisible: Boolean = false,
	val style: Int? = -1,
	val onClickAction: (() -> Unit)? = null
)
