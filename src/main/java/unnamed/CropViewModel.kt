package unnamed

import android.content.Context
import com.theartofdev.edmodo.cropper.CropImageView as CropperView

/** Makes the avatar crop's view for the screen that holds it. */
class CropViewModel {
    fun create(context: Context): CropImageView = CropImageView(CropperView(context))
}
