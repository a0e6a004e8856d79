/*
 * Enumerates three axis choices: vertical, horizontal, or both.
 */
package unnamed

internal enum class Axis {
    Vertical,
    Horizontal,
    Both
}
