package unnamed

import android.view.Window

/**
 * Provides a [Window].
 */
interface WindowProvider {
    /**
     * The provided window.
     */
    val window: Window
}
