/*
 * Wraps an Android KeyEvent in an inline value class whose native event is visible only within the
 * module.
 */
package unnamed

import android.view.KeyEvent

/**
 * Wraps a native [android.view.KeyEvent].
 */
@JvmInline
value class KeyEventWrapper internal constructor(
    internal val nativeKeyEvent: KeyEvent,
) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
