/*
 * Wraps Glide to load remote images into views, optionally circle-cropped, and to fetch images as
 * files, byte arrays or bitmaps. The view loaders build a request bound to the view and apply
 * placeholder and error resources only when they are non-zero. getTileAsByteArray blocks its
 * caller, while loadImage runs the blocking fetch in an IO coroutine and delivers the result on
 * the main thread.
 */
package org.nordatra.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.nordatra.app.App

import timber.log.Timber

object ImageLoaderWrapper {

    @JvmStatic
    @JvmOverloads
    fun loadImageInto(
        url: String,
        imageView: ImageView,
        placeHolder: Int = 0,
        errorHolder: Int = 0
    ) {
        imageView.createGlideForImageUrl(url)
            .loadInto(imageView, placeHolder, errorHolder)
    }

    @JvmStatic
    @JvmOverloads
    fun loadCircleImageInto(
        url: String,
        imageView: ImageView,
        placeHolder: Int = 0,
        errorHolder: Int = 0
    ) {
        imageView.createGlideForImageUrl(url)
            .circleCrop()
            .loadInto(imageView, placeHolder, errorHolder)
    }

    /**
     * Zero means "none", so a resource is set only when one was given.
     */
    private fun RequestBuilder<Drawable>.loadInto(
        imageView: ImageView,
        placeHolder: Int,
        errorHolder: Int
    ) {
        if (placeHolder != 0) placeholder(placeHolder)
        if (errorHolder != 0) error(errorHolder)
        into(imageView)
    }

    /**
     * Passing the view to Glide.with ties the request to that view's lifecycle.
     */
    private fun View.createGlideForImageUrl(url: String) = Glide.with(this).load(url)

    /**
     * Only onResourceReady calls action, so action is never called when the load fails.
     */
    fun getDownloadedFileUrl(context: Context, uri: String, action: (File) -> Unit) {
        Glide.with(context)
            .asFile()
            .load(uri)
            .into(object : CustomTarget<File>() {

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    action.invoke(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    fun getTileAsByteArray(
        url: String,
        additionalHeaders: Map<String, String>
    ): ByteArray {
        // The header lambda returns the same map for every header lookup on this URL.
        val glideUrl = GlideUrl(url) { additionalHeaders }
        // submit().get() blocks the calling thread until the bytes arrive, and a failed load
        // surfaces as an exception from get().
        return Glide.with(App.CONTEXT)
            .`as`(ByteArray::class.java)
            .load(glideUrl)
            .submit()
            .get()
    }

    @JvmStatic
    fun loadImage(uri: String?, width: Int, height: Int, listener: (Bitmap?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val bitmap = try {
                Glide.with(App.CONTEXT)
                    .asBitmap()
                    .load(uri)
                    .apply { if (width != 0 && height != 0) override(width, height) }
                    .submit()
                    .get()
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
            // The nested launch switches to the main dispatcher, so the listener always runs on
            // the UI thread.
            launch(Dispatchers.Main) {
                listener(bitmap)
            }
        }
    }

}
