package org.nordatra.uikit.combos

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Block that frames an icon or illustration of a screen; its content comes from the layout. */
class IconBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
