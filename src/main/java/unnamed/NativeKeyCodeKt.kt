/*
 * Moves native key codes into and out of the upper 32 bits of Key.keyCode.
 */
package unnamed

import androidx.compose.ui.input.key.Key

public fun nativeKeyCodeFromKey(key: Key): Int = (key.keyCode shr 32).toInt()

public fun keyFromNativeKeyCode(nativeKeyCode: Int): Key =
    Key(nativeKeyCode.toLong() shl 32 or (0L and 0xffffffffL))
