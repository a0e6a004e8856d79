/*
 * By default the button is hidden and seconds is null.
 */
package unnamed

data class RepeatButtonState(
    val isVisible: Boolean = false,
    val seconds: Int? = null,
)
