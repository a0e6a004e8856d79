// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.context_getters

import android.content.Context
import androidx.annotation.StringRes

/** A text that is made when a context is at hand: a fixed string, a string resource or a function of the context. */
class StringGetter(private val make: (Context) -> String) {

    /** A fixed text; none is an empty one. */
    constructor(text: String?) : this({ _: Context -> text.orEmpty() })

    constructor(@StringRes resId: Int, vararg args: Any) : this({ context: Context -> context.getString(resId, *args) })

    fun get(context: Context): String = make(context)

    /** This text changed by [transform], which also gets the context. */
    fun map(transform: (Context, String) -> String) = StringGetter { context -> transform(context, get(context)) }

    /** This text followed by [other]. */
    operator fun plus(other: StringGetter) = StringGetter { context -> get(context) + other.get(context) }

    companion object {
        val EMPTY = StringGetter("")
    }
}

/** This fixed text as a getter. */
fun String.toGetter() = StringGetter(this)
