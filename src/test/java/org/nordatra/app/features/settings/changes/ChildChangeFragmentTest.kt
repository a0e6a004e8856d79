package org.nordatra.app.features.settings.changes

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.settings.ChildPhoneSettingsActivity
import org.nordatra.app.events.EventRouter
import org.nordatra.app.newarch.screen.cropavatar.CropAvatarFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The child's name row in the child's phone settings opens the name and gender editor, which shows the
 * child's name; a new name and gender are saved on the backend stand-in and the editor goes back. Its
 * photo button asks for the photo's source in the photo choice popup; a gallery picture goes through the cropper
 * and is saved as the child's photo.
 */
@RunWith(RobolectricTestRunner::class)
class ChildChangeFragmentTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    init {
        restartApp()
    }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    private lateinit var child: JsonObject

    /** Opens the selected child's settings from the child's functions, then the editor from its name row. */
    private fun openEditor(): Triple<ActivityController<MainActivity>, ActivityController<ChildPhoneSettingsActivity>, ChildChangeFragment> {
        child = TodoRepositoryTest.approvedChild("14", "Mia", "android") {
            addProperty("id", "r14")
            addProperty("gender", "male")
        }
        TodoRepositoryTest.signIn(server, child, selected = "14")
        val children = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java)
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePhotoButtonAsksForTheSourceAndAGalleryPictureIsCroppedToTheChildsPhoto() {
        val (host, settings, editor) = openEditor()
        val manager = settings.get().supportFragmentManager
        editor.requireView().findViewById<View>(R.id.vPhotoButton).performClick()
        waitFor { manager.findFragmentByTag("ChildChangeChoosePhotoPopup")?.view != null }
        val popup = manager.findFragmentByTag("ChildChangeChoosePhotoPopup") as ChildChangeChoosePhotoPopup
        popup.requireView().findViewById<View>(R.id.galleryButton).performClick()
        waitFor { shadowOf(settings.get()).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(settings.get()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        waitFor { manager.findFragmentByTag("ChildChangeChoosePhotoPopup") == null }

        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(settings.get()).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor { manager.fragments.lastOrNull() is CropAvatarFragment }
        val cropper = manager.fragments.last().requireView()
        val crop = cropper.findViewById<CropImageView>(R.id.cropImageViewCropAvatar)
        waitFor { crop.getCroppedImage() != null }
        cropper.findViewById<View>(R.id.buttonCropAvatarRight).performClick()

        // The cropper closes back to the editor; the square is saved as the child's photo.
        waitFor { manager.fragments.lastOrNull() is ChildChangeFragment }
        val save = manager.fragments.last().requireView().findViewById<View>(R.id.vSaveButton)
        waitFor { save.visibility == View.VISIBLE }
        save.performClick()
        waitFor { child.get("photo")?.asString.orEmpty().isNotEmpty() }
        val photo = Base64.decode(child.get("photo").asString, Base64.DEFAULT)
        val stored = BitmapFactory.decodeByteArray(photo, 0, photo.size)
        assertEquals(20, stored.width)
        assertEquals(20, stored.height)
        settings.pause().stop().destroy()
        host.pause().stop().destroy()
    }

    @Test
    fun theCropperClosesItsScopeWhenItIsClosed() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val cropper = CropAvatarFragment.newInstance(Uri.EMPTY, false)
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, cropper).commitNow()
        val scopeId = System.identityHashCode(cropper.presenter).toString()
        host.get().supportFragmentManager.beginTransaction().remove(cropper).commitNow()
        assertNull(KoinJavaComponent.getKoin().getScopeOrNull(scopeId))
        host.pause().stop().destroy()
    }
}
