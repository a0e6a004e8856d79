// Stand-in for GIGAMOLE's ShadowLayout (the library is not served here): a FrameLayout that draws
// its children without the shadow.
package com.gigamole.library

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
