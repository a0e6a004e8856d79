/*
 * Starts the sample MVI screen through ActivityLauncher with fixed arguments, then finishes itself
 * without showing any view of its own.
 */
package org.nordatra.app.newarch.screen.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.ActivityLauncher

class DebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityLauncher.launchSampleMviActivity(this, 38, null)

        finish()
    }
}
