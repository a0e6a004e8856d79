package org.nordatra.app.features.settings.changes

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.settings.ChildPhoneSettingsActivity
import org.nordatra.app.events.EventRouter
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityStackProvider

/**
 * The child's name row in the child's phone settings opens the name and gender editor, which shows the
 * child's name; a new name and gender are saved on the backend stand-in and the editor goes back. Its
 * photo button asks for the photo's source in the photo choice popup; the gallery opens the picker.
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

    @After
    fun tearDown() {
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(activityStack)
        server.close()
        stopTestKoin()
    }

    private lateinit var child: JsonObject

    /** Opens the selected child's settings from the child's functions, then the editor from its name row. */
    private fun openEditor(): Triple<ActivityController<MainActivity>, ActivityController<ChildPhoneSettingsActivity>, ChildChangeFragment> {
        val token = TodoRepositoryTest.signIn(server)
        child = JsonObject().apply {
            addProperty("id", "r14")
            addProperty("childId", "14")
            addProperty("name", "Mia")
            addProperty("gender", "male")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        server.account(token)!!.children += child
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        val children = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java)
        children.selectChild("14")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        EventRouter.showScreen(host.get(), children.getChildByChildId("14")!!, "FUNC_SETTINGS")
        val settings = Robolectric.buildActivity(ChildPhoneSettingsActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        settings.get().supportFragmentManager.fragments.single().requireView().findViewById<View>(R.id.vNameView).performClick()
        waitFor { settings.get().supportFragmentManager.fragments.any { it is ChildChangeFragment && it.view != null } }
        return Triple(host, settings, settings.get().supportFragmentManager.fragments.filterIsInstance<ChildChangeFragment>().single())
    }

    @Test
    fun theNameRowOpensTheEditorWhichSavesANewNameAndGender() {
        val (host, settings, editor) = openEditor()
        val name = editor.requireView().findViewById<EditText>(R.id.vInputEditText)
        waitFor { name.text.toString() == "Mia" }
        val save = editor.requireView().findViewById<View>(R.id.vSaveButton)
        assertEquals(View.GONE, save.visibility)

        name.setText("Mira")
        editor.requireView().findViewById<View>(R.id.vGirlButton).performClick()
        waitFor { save.visibility == View.VISIBLE }
        save.performClick()
        waitFor { child.get("name").asString == "Mira" }
        waitFor { settings.get().supportFragmentManager.fragments.none { it is ChildChangeFragment } }
        assertEquals("female", child.get("gender").asString)
        settings.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    @Test
    fun thePhotoButtonAsksForTheSourceAndTheGalleryOpensThePicker() {
        val (host, settings, editor) = openEditor()
        editor.requireView().findViewById<View>(R.id.vPhotoButton).performClick()
        waitFor { settings.get().supportFragmentManager.findFragmentByTag("ChildChangeChoosePhotoPopup")?.view != null }
        val popup = settings.get().supportFragmentManager.findFragmentByTag("ChildChangeChoosePhotoPopup") as ChildChangeChoosePhotoPopup
        popup.requireView().findViewById<View>(R.id.galleryButton).performClick()
        waitFor { shadowOf(settings.get()).peekNextStartedActivityForResult() != null }
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(settings.get()).nextStartedActivityForResult.intent.action)
        waitFor { settings.get().supportFragmentManager.findFragmentByTag("ChildChangeChoosePhotoPopup") == null }
        settings.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}
