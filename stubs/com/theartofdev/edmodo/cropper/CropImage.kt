// Stand-in for Android Image Cropper's CropImage helper (the library is not served here): only the
// member the app calls. Its chooser offers the camera's capture and the gallery's image pick, as the
// library's does.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.provider.MediaStore

object CropImage {

    @JvmStatic
    fun getPickImageChooserIntent(context: Context): Intent {
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val intents = listOf(camera, gallery).filter { context.packageManager.queryIntentActivities(it, 0).isNotEmpty() }
        return Intent.createChooser(gallery, "Select source")
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.filter { it !== gallery }.toTypedArray())
    }
}
