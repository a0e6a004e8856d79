package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Resource reads that give null instead of throwing for an id the resources do not hold.
 */
object ContextResources {

    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = try {
        AppCompatResources.getDrawable(context, id)
    } catch (e: Resources.NotFoundException) {
        null
    }
}
