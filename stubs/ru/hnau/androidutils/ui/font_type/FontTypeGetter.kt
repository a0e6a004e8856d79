// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.ui.font_type

import android.content.Context
import android.graphics.Typeface

/** A typeface for text views, given when a context is at hand. */
class FontTypeGetter(private val typeface: Typeface) {
    fun get(context: Context): Typeface = typeface
}
