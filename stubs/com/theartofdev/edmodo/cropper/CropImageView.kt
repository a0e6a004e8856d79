// Stand-in for Android Image Cropper's CropImageView (the library is not served here): it shows the
// picture it is given and crops it to the largest centred square (the library's default crop
// window, without moving it by touch).
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import java.util.concurrent.Executors

open class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var bitmap: Bitmap? = null

    /** Decodes the picture off the main thread, then shows it. */
    fun setImageUriAsync(uri: Uri) {
        loader.execute {
            val decoded = try {
                context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
            } catch (e: Exception) {
                null
            }
            post {
                bitmap = decoded
                imageView.setImageBitmap(decoded)
            }
        }
    }

    /** The crop window's part of the picture, or null while none is shown. */
    fun getCroppedImage(): Bitmap? {
        val source = bitmap ?: return null
        val side = minOf(source.width, source.height)
        return Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
    }

    private companion object {
        val loader = Executors.newSingleThreadExecutor()
    }
}
