/*
 * Two-valued enum choosing between no bounds and bounds.
 */
package unnamed

enum class BoundsMode {
    NONE,
    BOUNDS
}
