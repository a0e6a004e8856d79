package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt

/** The loader's background over the map: a plain fill of [color] (the first commit's drawing is missing). */
class LoaderDrawable(context: Context, @ColorInt color: Int) : ColorDrawable(color)
