package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable

/**
 * A background filled with one colour.
 */
class ColorBackgroundDrawable(context: Context, color: Int) : ColorDrawable(color)
