package first.session.presentation.avatar.popups.crop

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The first session's avatar crop (nothing in the first commit opens it, so a screen holds it here): its view comes
 * from App's graph, shows the picture it is given and crops its centred square.
 */
@RunWith(RobolectricTestRunner::class)
class CropAvatarFragmentTest {

    init {
        restartApp()
    }

    @After
    fun stop() = stopTestKoin()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theGivenPictureIsCroppedToItsCentredSquare() {
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val crop = CropAvatarFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, crop).commitNow()

        crop.setImageUri(Uri.fromFile(picture))
        waitFor { crop.getCropResult().bitmap != null }
        val result = crop.getCropResult()
        assertEquals(Uri.fromFile(picture), result.uri)
        assertEquals(30, result.bitmap!!.width)
        assertEquals(30, result.bitmap!!.height)
        host.pause().stop().destroy()
    }
}
