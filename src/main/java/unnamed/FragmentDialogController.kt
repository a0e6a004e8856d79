/*
 * Lets callers show or dismiss a dialog against a given FragmentActivity.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

interface FragmentDialogController {
    fun show(activity: FragmentActivity)
    fun dismiss(activity: FragmentActivity)
}
