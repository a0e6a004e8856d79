// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.context_getters

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** A drawable that is made when a context is at hand. */
class DrawableGetter(private val make: (Context) -> Drawable) {

    /** The drawable resource [resId]. */
    constructor(@DrawableRes resId: Int) : this({ context: Context -> ContextCompat.getDrawable(context, resId)!! })

    fun get(context: Context): Drawable = make(context)

    companion object
}
