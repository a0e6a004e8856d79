/*
 * Kinds of move involving a placeholder: into it, out of it, or repositioned.
 */
package unnamed

enum class PlaceholderMoveType {
	ITEM_TO_PLACEHOLDER,

	PLACEHOLDER_TO_ITEM,

	PLACEHOLDER_POSITION_CHANGE
}
