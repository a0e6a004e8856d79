/*
 * Builds the launch Intent for LauncherActivity from the held Context and copies any supplied
 * Bundle's extras into it. A null Bundle adds none.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.nordatra.app.activityes.launcher.LauncherActivity

internal class LauncherIntentFactory(private val context: Context) : LauncherIntentProvider {
    override fun createIntent(bundle: Bundle?): Intent {
        val intent = LauncherActivity.createLaunchIntent(context)
        bundle?.let { intent.putExtras(bundle) }
        return intent
    }
}
