package org.nordatra.migratetorugmd

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.stopTestKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MigrationService
import unnamed.MigrationServiceImpl

@RunWith(RobolectricTestRunner::class)
class MigrationDoneReceiverTest {

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun tearDown() = stopTestKoin()

    /** The regional app's done broadcast (the component GlobalTokenMigrator names) reaches the declared receiver. */
    @Test
    fun doneBroadcastMarksTheMigrationDone() {
        val service = KoinJavaComponent.get<MigrationService>(MigrationService::class.java) as MigrationServiceImpl
        assertFalse(service.isMigrationDone)

        app.sendBroadcast(Intent().setComponent(ComponentName("org.nordatra.app", "org.nordatra.migratetorugmd.MigrationDoneReceiver")))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(service.isMigrationDone)
    }

    /** A caller other than the main app gets the one row with the fallback value, never the user id. */
    @Test
    fun userIdProviderRefusesOtherCallers() {
        val cursor = app.contentResolver.query(Uri.parse("content://org.nordatra.app.UserIdContentProvider"), null, null, null, null)!!
        cursor.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("noUserId", it.getString(it.getColumnIndexOrThrow("userId")))
        }
    }
}
