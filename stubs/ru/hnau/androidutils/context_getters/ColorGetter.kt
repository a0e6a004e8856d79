// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.context_getters

import android.content.Context

/** A colour that is made when a context is at hand. */
class ColorGetter(private val make: (Context) -> Int) {

    fun get(context: Context): Int = make(context)
}
