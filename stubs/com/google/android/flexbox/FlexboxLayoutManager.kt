// Stand-in for Google's flexbox-layout library (no registry here serves it): the layout manager the app
// sets up, laying items out in one row (no wrapping); its settings are kept as given.
package com.google.android.flexbox

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

object FlexDirection {
    const val ROW = 0
    const val ROW_REVERSE = 1
    const val COLUMN = 2
    const val COLUMN_REVERSE = 3
}

object FlexWrap {
    const val NOWRAP = 0
    const val WRAP = 1
    const val WRAP_REVERSE = 2
}

object AlignItems {
    const val FLEX_START = 0
    const val FLEX_END = 1
    const val CENTER = 2
    const val BASELINE = 3
    const val STRETCH = 4
}

object JustifyContent {
    const val FLEX_START = 0
    const val FLEX_END = 1
    const val CENTER = 2
    const val SPACE_BETWEEN = 3
    const val SPACE_AROUND = 4
    const val SPACE_EVENLY = 5
}

class FlexboxLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    var flexDirection: Int = FlexDirection.ROW
    var flexWrap: Int = FlexWrap.NOWRAP
    var alignItems: Int = AlignItems.FLEX_START
    var justifyContent: Int = JustifyContent.FLEX_START
}
