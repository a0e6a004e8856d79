/*
 * Turns Glide's drawable request events into two callbacks, forwarding the loaded drawable on
 * success and dropping the failure details.
 */
package org.nordatra.signal.parent.internal.presentation.main

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class DrawableLoadListener(
    private val onError: () -> Unit,
    private val onSuccess: (Drawable) -> Unit,
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        onSuccess(resource)
        // Returning true tells Glide the load is handled, so Glide never sets the drawable on the
        // target itself.
        return true
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        onError()
        // Returning false lets Glide go on with its normal failure handling on the target.
        return false
    }
}
