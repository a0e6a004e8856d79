package org.nordatra.app.newarch.screen.watch.waitlocation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.nordatra.base.mvp.main_activity.MainActivity
import unnamed.ActivityLauncher
import unnamed.WaitLocationArgs

/**
 * Hosts WaitLocationFragment for the watch named by the intent: the launcher passes
 * WaitLocationArgs under ActivityLauncher.ARGS, WaitWatchLocationStarter WaitLocationArguments
 * under MainActivity.BUNDLE_ARGUMENTS. With no child id there is nothing to wait for.
 */
class WaitLocationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val childId = (intent.getSerializableExtra(ActivityLauncher.ARGS) as? WaitLocationArgs)?.childId
            ?: (intent.getSerializableExtra(MainActivity.BUNDLE_ARGUMENTS) as? WaitLocationArguments)?.childId
        if (childId == null) {
            finish()
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, WaitLocationFragment.newInstance(childId))
            .commit()
    }
}
