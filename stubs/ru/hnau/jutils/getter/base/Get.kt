// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.getter.base

import ru.hnau.jutils.getter.MutableGetter

/** The getter's value (the library's common read of its getters). */
fun <T> MutableGetter<T>.get(): T = get()
