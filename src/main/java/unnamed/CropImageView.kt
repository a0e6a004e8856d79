package unnamed

import android.net.Uri
import com.theartofdev.edmodo.cropper.CropImageView as CropperView

/** The avatar crop's view: the image cropper showing the picture set on it, and the square it crops. */
class CropImageView(val view: CropperView) {

    private var imageUri: Uri? = null

    fun getImageUri(): Uri? = imageUri

    /** Loads the picture at [uri]; with null nothing is shown to crop. */
    fun setImageUri(uri: Uri?) {
        imageUri = uri
        uri?.let(view::setImageUriAsync)
    }

    fun getCropResult(): CropResult = CropResult(imageUri, imageUri?.let { view.getCroppedImage() })
}
