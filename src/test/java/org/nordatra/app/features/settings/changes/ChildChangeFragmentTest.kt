package org.nordatra.app.features.settings.changes

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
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
import org.nordatra.app.newarch.screen.cropavatar.CropAvatarFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.ActivityStackProvider

/**
 * The child's name and photo editor, opened from the name row of the child's phone settings on App's graph
 * against the backend stand-in: it shows the child's name, and a new name and gender saved go to the backend
 * and back to the settings; a picture from the gallery goes through the cropper to the child's photo.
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

    /** Opens the selected child's settings from the child's functions, then the editor from the name row. */
    private fun openEditor(): Pair<ActivityController<MainActivity>, ActivityController<ChildPhoneSettingsActivity>> {
        val children = KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java)
        children.selectChild("12")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        EventRouter.showScreen(host.get(), children.getChildByChildId("12")!!, "FUNC_SETTINGS")
        val settings = Robolectric.buildActivity(ChildPhoneSettingsActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = settings.get().supportFragmentManager
        manager.fragments.single().requireView().findViewById<View>(R.id.vNameView).performClick()

        waitFor { manager.fragments.lastOrNull() is ChildChangeFragment }
        val name = manager.fragments.last().requireView().findViewById<EditText>(R.id.vInputEditText)
        waitFor { name.text.toString() == "Mia" }
        return host to settings
    }

    @Test
    fun theNameRowOpensTheEditorWhoseSavedNameAndGenderReachTheBackendAndTheSettings() {
        val (host, settings) = openEditor()
        val manager = settings.get().supportFragmentManager
        val editor = manager.fragments.last().requireView()
        val name = editor.findViewById<EditText>(R.id.vInputEditText)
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureFromTheGalleryIsCroppedToASquareAndBecomesTheChildsPhoto() {
        val (host, settings) = openEditor()
        val manager = settings.get().supportFragmentManager
        manager.fragments.last().requireView().findViewById<View>(R.id.vPhotoButton).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)

        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val pick = shadowOf(settings.get()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(settings.get()).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor { manager.fragments.lastOrNull() is CropAvatarFragment }

        val cropper = manager.fragments.last().requireView()
        val crop = cropper.findViewById<CropImageView>(R.id.cropImageViewCropAvatar)
        waitFor { crop.getCroppedImage() != null }
        cropper.findViewById<View>(R.id.buttonCropAvatarRight).performClick()

        // The cropper closes; the editor shows the square and the avatar store keeps it for the child.
        waitFor {
            manager.fragments.lastOrNull() is ChildChangeFragment &&
                manager.fragments.last().view?.findViewById<View>(R.id.vChildPhoto)?.visibility == View.VISIBLE
        }
        val avatar = File(RuntimeEnvironment.getApplication().filesDir, "avatars/child_avatar_12.jpg")
        waitFor { avatar.exists() }
        val stored = BitmapFactory.decodeFile(avatar.path)
        assertEquals(20, stored.width)
        assertEquals(20, stored.height)
        settings.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}
