/*
 * Wraps an integer in the state object that ComposeStateFactory creates.
 */
package unnamed

fun dimensionOf(value: Int): hy7 {
    return ComposeStateFactory.createIntState(value)
}
