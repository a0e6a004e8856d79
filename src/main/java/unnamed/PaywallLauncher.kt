/*
 * Declares the call that opens a paywall for a given child from a fragment activity.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import org.nordatra.family.parent.Child

interface PaywallLauncher {
    fun openPaywall(activity: FragmentActivity, child: Child)
}
