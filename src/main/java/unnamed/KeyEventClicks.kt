package unnamed

import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalView

/**
 * Read once when the file is first loaded, in milliseconds.
 */
val tapTimeout: Long = ViewConfiguration.getTapTimeout().toLong()

/**
 * A click counts only on release of a confirm key, so one press and release yields one click.
 */
fun KeyEvent.isClick(): Boolean {
    return (type == KeyEventType.KeyUp) && isEnterKey
}

/**
 * Нажатие (KeyDown) одной из клавиш подтверждения.
 */
fun KeyEvent.isPress(): Boolean {
    return (type == KeyEventType.KeyDown) && isEnterKey
}

private val KeyEvent.isEnterKey: Boolean
    get() {
        key.nativeKeyCode.let { keyCode ->
            return keyCode == android.view.KeyEvent.KEYCODE_ENTER // стандартный Enter
                || keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER // центральная кнопка D-pad
                || keyCode == android.view.KeyEvent.KEYCODE_NUMPAD_ENTER // Enter на цифровом блоке
        }
    }

/**
 * Проверяет, лежит ли View узла внутри ViewGroup, которая задерживает состояние нажатия дочерних элементов.
 */
fun CompositionLocalConsumerModifierNode.isHostViewInsideDelayingGroup(): Boolean {
    return currentValueOf(LocalView).isInsideDelayingGroup()
}

/**
 * Ищет среди родителей ViewGroup, у которой shouldDelayChildPressedState() возвращает true.
 */
private tailrec fun View.isInsideDelayingGroup(): Boolean {
    // The walk ends at the first non-ViewGroup parent, such as the view root, returning false;
    // tailrec keeps deep hierarchies from growing the stack.
    val parent = parent ?: return false
    if (parent !is ViewGroup) return false
    return if (parent.shouldDelayChildPressedState()) true else parent.isInsideDelayingGroup()
}
