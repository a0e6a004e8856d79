// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.getter

/** A value for a parameter, made by a suspending function. */
class SuspendGetter<I, O>(private val getter: suspend (I) -> O) {

    suspend fun get(param: I): O = getter(param)
}
