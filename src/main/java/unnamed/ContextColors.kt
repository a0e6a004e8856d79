package unnamed

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/** The colour that a theme attribute of this context points at (0 when the theme does not set it). */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int): Int = ColorResolver.getColorFromAttrId(this, attr)
