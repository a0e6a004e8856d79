/*
 * Wraps an Int code as an inline value class with two named sources. toString maps any other code
 * to "Error".
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
value class InputSource(
    private val value: Int,
) {
    companion object {
        val TOUCH = InputSource(1)
        val KEYBOARD = InputSource(2)
    }

    override fun toString(): String {
        return when (value) {
            TOUCH.value -> "Touch"
            KEYBOARD.value -> "Keyboard"
            else -> "Error"
        }
    }
}
