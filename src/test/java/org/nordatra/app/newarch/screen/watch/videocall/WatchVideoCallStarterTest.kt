package org.nordatra.app.newarch.screen.watch.videocall

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.mvp.main_activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WatchVideoCallStarter

/** The parent's video call, started as App's graph gives the starter, for a watch child whose parent has no name yet. */
@RunWith(RobolectricTestRunner::class)
class WatchVideoCallStarterTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    @Test
    fun aParentWithoutANameIsAskedForOneAndTheCallOpens() {
        val token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("13", "Leo", "watch"), selected = "13")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()

        KoinJavaComponent.get<WatchVideoCallStarter>(WatchVideoCallStarter::class.java).start(host.get())
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (host.get().supportFragmentManager.findFragmentByTag("InputNameDialog") as InputNameDialog).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.input)!!.setText("Mum")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(host.get()).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(86, started?.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, 0))
        assertEquals("Mum", server.account(token)!!.children.first { it.get("childId").asString == "13" }.get("parentName").asString)
        host.pause().stop().destroy()
    }
}
