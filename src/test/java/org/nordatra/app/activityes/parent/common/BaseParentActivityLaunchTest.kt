package org.nordatra.app.activityes.parent.common

import android.content.Intent
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * How the parent screen is opened for a child (BaseParentActivity's launchers, as the launcher calls them). The launcher's
 * SOS path (launchWithFunction) is ReturningParentLauncherTest's.
 */
@RunWith(RobolectricTestRunner::class)
class BaseParentActivityLaunchTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun withoutAChildNothingOpens() {
        BaseParentActivity.launch(app, "push", Intent(), null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
