/*
 * Manages two image files: a new temporary JPEG in the app's external pictures directory, handed
 * out as a FileProvider content Uri for capture, and one fixed-name JPEG in the external cache
 * directory. setToCache overwrites that cache file, getCache returns it and clearCache removes it.
 */
package org.nordatra.app.newarch.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class CaptureImageRepository(private val context: Context) {

    /**
     * Each call creates a new temp file with a random name, so earlier capture files stay on disk;
     * the authority string has to match a FileProvider declared for the app, or getUriForFile
     * throws.
     */
    fun getCaptureImageUri(): Uri = FileProvider.getUriForFile(context, "ru.gdemoideti.parent", createImageFile())

    fun clearCache() {
        getCacheImageFile().takeIf { it.exists() }?.delete()
    }

    fun setToCache(bitmap: Bitmap) {
        val byte = ByteArrayOutputStream().apply {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
        }
        getCacheImageFile().apply {
            // createNewFile just returns false when the file already exists; FileOutputStream then
            // truncates it, so a new bitmap replaces the old one.
            createNewFile()
        }.also {
            FileOutputStream(it).use { fo ->
                fo.write(byte.toByteArray())
            }
            byte.close()
        }
    }

    fun getCache(): File = getCacheImageFile()

    /**
     * The path is fixed, so at most one cached image exists at a time.
     */
    private fun getCacheImageFile() = File("${context.externalCacheDir}/$CACHE_IMAGE_NAME$JPEG")

    private fun createImageFile() = File.createTempFile(
        CAPTURE_IMAGE_NAME,
        JPEG,
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    )

    companion object {
        private const val JPEG = ".jpeg"
        private const val CAPTURE_IMAGE_NAME = "capture_image"
        private const val CACHE_IMAGE_NAME = "cache_image"
    }

}
