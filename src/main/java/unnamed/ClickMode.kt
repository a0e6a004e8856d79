/*
 * Internal enum with exactly two constants, Auto and Click, for choosing a click mode.
 */
package unnamed

internal enum class ClickMode {
    Auto, Click
}
