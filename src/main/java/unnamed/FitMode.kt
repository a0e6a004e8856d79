/*
 * Enumerates two modes, FILL and FIT, with no behaviour of their own.
 */
package unnamed

enum class FitMode {
    FILL,
    FIT
}
