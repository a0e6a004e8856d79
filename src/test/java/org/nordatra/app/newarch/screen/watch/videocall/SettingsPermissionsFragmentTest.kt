package org.nordatra.app.newarch.screen.watch.videocall

import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.watch.videocall.permissions.settings.SettingsPermissionsFragment
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsPermissionsFragmentTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun openSettingsShowsTheAppsSettingsAndCloses() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        // A phone whose settings show an app's details.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            android.content.Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(android.net.Uri.fromParts("package", app.packageName, null)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Details" } }
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = SettingsPermissionsFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        screen.requireView().findViewById<View>(R.id.openSettings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:${app.packageName}", opened.dataString)
        assertFalse(screen.isAdded)
    }

    @Test
    fun theAskedPermissionsOnceGrantedOpenTheCallAsScreen86() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = org.nordatra.app.newarch.screen.watch.videocall.permissions.AskPermissionsFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        screen.requireView().findViewById<View>(R.id.askPermissionButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(86, opened.getIntExtra(org.nordatra.base.mvp.main_activity.MainActivity.BUNDLE_SCREEN_ID, 0))
        assertFalse(screen.isAdded)
    }
}
