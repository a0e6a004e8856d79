/*
 * Three size levels, ordered from SMALL to LARGE.
 */
package unnamed

enum class Size {
	SMALL,
	MEDIUM,
	LARGE
}
