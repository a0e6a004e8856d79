/*
 * How a window background is treated: left as is, translucent or opaque.
 */
package unnamed

enum class WindowBackground {
    UNCHANGED,
    TRANSLUCENT,
    OPAQUE
}
