/*
 * Gives an implementation of nic a typed Android View, exposed as view.
 */
package unnamed

import android.view.View

interface ViewBinder<T: View> : nic {
    val view: T
}
