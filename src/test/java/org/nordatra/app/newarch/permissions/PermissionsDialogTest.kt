package org.nordatra.app.newarch.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PermissionsTags

@RunWith(RobolectricTestRunner::class)
class PermissionsDialogTest {

    class Host : Fragment(), PermissionsDialog.PermissionResultListener {
        val results = mutableListOf<Map<String, PermissionStatus>>()
        override fun onPermissionsResult(status: Map<String, PermissionStatus>) {
            results += status
        }
    }

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val host = Host().also {
        activity.supportFragmentManager.beginTransaction().add(it, "host").commitNow()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun asksTheSystemAndReportsADenialThenCloses() {
        PermissionsDialog.request(host, listOf(Manifest.permission.CAMERA))
        idle()
        assertNotNull(host.childFragmentManager.findFragmentByTag(PermissionsTags.getDialogTag()))
        // A second request while the dialog shows is dropped.
        PermissionsDialog.request(host, listOf(Manifest.permission.CAMERA))
        idle()
        assertEquals(1, host.childFragmentManager.fragments.size)

        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()

        // No rationale was due before or after, so the denial counts as permanent.
        assertEquals(listOf(mapOf(Manifest.permission.CAMERA to PermissionStatus.PERMANENTLY_DENIED)), host.results)
        assertNull(host.childFragmentManager.findFragmentByTag(PermissionsTags.getDialogTag()))
    }

    @Test
    fun grantedPermissionsAreReportedWithoutADialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        PermissionsDialog.request(host, listOf(Manifest.permission.CAMERA))
        idle()
        assertEquals(listOf(mapOf(Manifest.permission.CAMERA to PermissionStatus.GRANTED)), host.results)
        assertNull(host.childFragmentManager.findFragmentByTag(PermissionsTags.getDialogTag()))
    }
}
