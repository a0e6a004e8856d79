/*
 * Three states an item can be in: crossed, not crossed or collapsed.
 */
package unnamed

enum class CrossedState {
    CROSSED,
    NOT_CROSSED,
    COLLAPSED
}
