/*
 * Treats a KeyEvent as a Back press only when the Back key is released.
 */
package unnamed

import android.view.KeyEvent

val KeyEvent.isBackPress: Boolean
    get() = keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP

fun prepareBackHandling() {
}
