/*
 * Lists the two button styles: filled and outlined.
 */
package unnamed

internal enum class ButtonVariant {
    Filled,
    Outlined
}
