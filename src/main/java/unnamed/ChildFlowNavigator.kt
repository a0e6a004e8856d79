/*
 * Declares child-flow navigation: opening a profile, going back, and checking, requesting or
 * explaining permissions via callbacks.
 */
package unnamed

import android.content.Context
import org.nordatra.family.parent.Child

interface ChildFlowNavigator {

    fun openChildProfile(child: Child)
    fun navigateBack()
    fun checkPermission(context: Context, callback: (Boolean) -> Unit)
    fun requestPermission(context: Context, callback: (Boolean) -> Unit)
    fun showRationale(context: Context, callback: () -> Unit)
}
