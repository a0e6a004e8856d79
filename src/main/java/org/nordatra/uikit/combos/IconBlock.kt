package org.nordatra.uikit.combos

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Design-system block holding an illustration; layouts place it, no caller sets anything on it.
 */
class IconBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
