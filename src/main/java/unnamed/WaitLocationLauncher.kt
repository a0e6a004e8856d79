/*
 * Starts WaitLocationActivity through ActivityLauncher with request code 21 and the child id
 * wrapped in WaitLocationArgs.
 */
package unnamed

import android.content.Context
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitLocationActivity

class WaitLocationLauncher {
    fun launch(context: Context, childId: String) {
        ActivityLauncher.start(
            context = context,
            requestCode = 21,
            data = WaitLocationArgs(childId),
            activityClass = WaitLocationActivity::class.java
        )
    }
}
