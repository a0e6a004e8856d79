package unnamed

import android.graphics.Bitmap
import android.net.Uri

/** What the avatar crop cut out: the picture it was given and the square taken from it (null while none shows). */
data class CropResult(val uri: Uri?, val bitmap: Bitmap?)
