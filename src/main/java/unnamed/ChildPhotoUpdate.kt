package unnamed

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.rx2.await
import org.nordatra.family.parent.ChildrenInteractor

/**
 * Gives the child [childId] the photo [photo]: the child's data is updated with the picture as a
 * Base64 JPEG, the one photo value the children's API takes (user.updateChildData's "photo").
 * An unknown child is left as it is.
 */
suspend fun ChildrenInteractor.updatePhoto(childId: String?, photo: Bitmap) {
    val child = childId?.let(::getChildById) ?: return
    val jpeg = ByteArrayOutputStream().use { out ->
        photo.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, out)
        out.toByteArray()
    }
    // The call's photo is a guess: no other photo upload exists.
    updateChild(child, photo = Base64.encodeToString(jpeg, Base64.NO_WRAP)).await()
}

private const val PHOTO_QUALITY = 90
