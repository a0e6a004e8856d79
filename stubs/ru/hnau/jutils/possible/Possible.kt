// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.possible

/** A value or the error that stood in its way. */
class Possible<T> private constructor(val data: T?, val error: Throwable?) {

    companion object {
        fun <T> success(value: T): Possible<T> = Possible(value, null)

        fun <T> error(cause: Throwable? = null): Possible<T> = Possible(null, cause)
    }
}
