package org.nordatra.app.activityes.phone

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.waitFor
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.Child
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Changing the number of a watch's SIM, as Android starts the screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChangeWatchNumberActivityTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Test
    fun anEmptyNumberIsRefusedAndANewOneIsSavedAndHandedBack() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        val watch = JsonObject().apply {
            addProperty("childId", "w7")
            addProperty("deviceType", "watch")
            add("settings", JsonObject().apply { add("phone", JsonObject().apply { addProperty("value", "+100") }) })
        }
        server.account(TodoRepositoryTest.signIn(server))!!.children.add(watch)
        val child = Child("w7").apply { deviceType = Child.DEVICE_WATCH; devicePhoneNumber = "+100" }
        val intent = Intent(app, ChangeWatchNumberActivity::class.java).putExtra("EXTRA_CHILD", child)
        val activity = Robolectric.buildActivity(ChangeWatchNumberActivity::class.java, intent).setup().get()
        val phone = activity.findViewById<EditText>(R.id.phoneInput)
        assertEquals("+100", phone.text.toString())
        assertEquals(app.getString(org.nordatra.strings.R.string.wsettings_107), activity.findViewById<TextView>(R.id.titleText).text.toString())

        // The server takes no empty number: the screen says so and stays.
        phone.setText("")
        activity.findViewById<TextView>(R.id.saveButton).performClick()
        // A dialog of this screen: a save task of an earlier test's screen may still post its own.
        waitFor { dialogOf(activity) != null }
        val message = dialogOf(activity)!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(app.getString(org.nordatra.strings.R.string.error_05), message)
        assertFalse(activity.isFinishing)

        phone.setText("+200")
        activity.findViewById<TextView>(R.id.saveButton).performClick()
        waitFor { activity.isFinishing }
        assertTrue(dialogOf(activity)?.findViewById<TextView>(android.R.id.message)?.text.toString(), activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("+200", shadowOf(activity).resultIntent.getStringExtra("phone"))
        assertEquals("+200", watch.getAsJsonObject("settings").getAsJsonObject("phone").get("value").asString)
    }

    /** The user's own phone on file does not take the place of the watch's number. */
    @Test
    fun theWatchsNumberIsShownWhenTheUserHasAPhoneOnFile() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        TodoRepositoryTest.signIn(server)
        KoinJavaComponent.get<UserManager>(UserManager::class.java).user!!.setSetting("phone", "+300")
        val child = Child("w7").apply { deviceType = Child.DEVICE_WATCH; devicePhoneNumber = "+100" }
        val intent = Intent(app, ChangeWatchNumberActivity::class.java).putExtra("EXTRA_CHILD", child)
        val activity = Robolectric.buildActivity(ChangeWatchNumberActivity::class.java, intent).setup().get()
        assertEquals("+100", activity.findViewById<EditText>(R.id.phoneInput).text.toString())
    }

    private fun dialogOf(activity: Activity) = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { dialog ->
        generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
    }

}
