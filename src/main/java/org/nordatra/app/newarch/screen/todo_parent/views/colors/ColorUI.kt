package org.nordatra.app.newarch.screen.todo_parent.views.colors

import android.graphics.Color

/** A colour of the task settings ("#RRGGBB"), and whether it is the picked one. */
class ColorUI(val hexColor: String, var selected: Boolean) {
    val color: Int get() = Color.parseColor(hexColor)
}
