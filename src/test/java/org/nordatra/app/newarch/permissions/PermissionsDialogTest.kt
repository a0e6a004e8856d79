package org.nordatra.app.newarch.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.watch.videocall.permissions.AskPermissionsFragment
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PermissionsTags

/** The permissions dialog as the video call's dialog 21 (AskPermissionsFragment) shows it, the permissions not granted. */
@RunWith(RobolectricTestRunner::class)
class PermissionsDialogTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS"

    @After
    fun tearDown() = stopTestKoin()

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun asksTheSystemAndReportsADenialThenCloses() {
        restartApp(app)
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        BackwardCompatibilityUtils.showDialog(app, 21)
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        idle()
        val sheet = fragments(activity.supportFragmentManager).filterIsInstance<AskPermissionsFragment>().single()
        val ask = sheet.requireView().findViewById<View>(R.id.askPermissionButton)

        ask.performClick()
        idle()
        assertNotNull(sheet.childFragmentManager.findFragmentByTag(PermissionsTags.getDialogTag()))
        // A second request while the dialog shows is dropped.
        ask.performClick()
        idle()
        assertEquals(1, sheet.childFragmentManager.fragments.filterIsInstance<PermissionsDialog>().size)

        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        idle()

        // The denial reached the sheet's presenter: the sheet closes, the dialog with it, and no call opens.
        assertTrue(GlobalContext.get().get<Preferences>().isAskedWatchPermissions())
        assertFalse(sheet.isAdded)
        assertTrue(fragments(activity.supportFragmentManager).none { it is PermissionsDialog })
        // The system was asked once; no screen (the call's 86) was started.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.action == PERMISSION_REQUEST })
        assertTrue(started.none { it.hasExtra(MainActivity.BUNDLE_SCREEN_ID) })
        controller.pause().stop().destroy()
    }
}
