/*
 * Shows a share dialog for text from an activity; @Keep protects the method from shrinking.
 */
package unnamed

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

interface ShareDialogLauncher {
    @Keep
    fun showShareDialog(activity: FragmentActivity, shareText: String)

}
