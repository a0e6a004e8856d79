package org.nordatra.app.features.settings.changes

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.settings.ChildPhoneSettingsActivity
import org.nordatra.app.events.EventRouter
import org.nordatra.app.features.settings.root.presentation.ChildPhoneSettingsFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityStackProvider

/**
 * The child's name and photo editor, opened from the name row of the child's phone settings on App's graph
 * against the backend stand-in: it shows the child's name, and a new name and gender saved go to the backend
 * and back to the settings.
 */
@RunWith(RobolectricTestRunner::class)
class ChildChangeFragmentTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    private val activityStack: Application.ActivityLifecycleCallbacks
        get() = KoinJavaComponent.get<ActivityStackProvider>(ActivityStackProvider::class.java) as Application.ActivityLifecycleCallbacks

    init {
        stopTestKoin()
        (RuntimeEnvironment.getApplication() as App).initialize()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(activityStack)
    }

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply {
            addProperty("id", "r12")
            addProperty("childId", "12")
            addProperty("name", "Mia")
            addProperty("gender", Child.GENDER_BOY)
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }

    @After
    fun tearDown() {
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(activityStack)
        server.close()
        stopTestKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun theNameRowOpensTheEditorWhoseSavedNameAndGenderReachTheBackendAndTheSettings() {
        val children = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java)
        children.selectChild("12")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        EventRouter.showScreen(host.get(), children.getChildByChildId("12")!!, "FUNC_SETTINGS")
        val settings = Robolectric.buildActivity(ChildPhoneSettingsActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = settings.get().supportFragmentManager
        manager.fragments.single().requireView().findViewById<View>(R.id.vNameView).performClick()

        waitFor { manager.fragments.lastOrNull() is ChildChangeFragment }
        val editor = manager.fragments.last().requireView()
        val name = editor.findViewById<EditText>(R.id.vInputEditText)
        waitFor { name.text.toString() == "Mia" }
        val save = editor.findViewById<View>(R.id.vSaveButton)
        // Nothing changed yet: no save.
        assertEquals(View.GONE, save.visibility)

        name.setText("Lea")
        editor.findViewById<View>(R.id.vGirlButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, save.visibility)
        save.performClick()

        val stored = server.account(token)!!.children.single()
        waitFor { stored.get("name").asString == "Lea" && manager.fragments.lastOrNull() is ChildPhoneSettingsFragment }
        assertEquals(Child.GENDER_GIRL, stored.get("gender").asString)
        settings.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}
