package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import java.io.File

/**
 * Reads colours, colour lists and drawables of the context's theme, whatever the API level.
 */
object ColorResolver {

    @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun getColorStateList(context: Context, @ColorRes id: Int): ColorStateList? =
        ContextCompat.getColorStateList(context, id)

    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @ColorInt
    fun resolve(context: Context, @ColorRes id: Int): Int = getColor(context, id)

    @ColorInt
    fun resolveColor(context: Context, @ColorRes id: Int): Int = getColor(context, id)

    /**
     * Goes through AppCompat, so vector and selector drawables inflate on every API level.
     */
    fun resolveDrawable(context: Context, @DrawableRes id: Int): Drawable? =
        AppCompatResources.getDrawable(context, id)

    /**
     * The colour that the theme attribute points at; 0 when the theme does not set it.
     */
    @ColorInt
    fun getColorFromAttrId(context: Context, @AttrRes attrId: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attrId, value, true)) return 0
        return if (value.resourceId != 0) getColor(context, value.resourceId) else value.data
    }

    fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    fun getExternalCacheDirs(context: Context): Array<File> = ContextCompat.getExternalCacheDirs(context)
}
