// Stand-in for the ru.hnau androidutils library (no registry serves it): only the members the app calls.
package ru.hnau.androidutils.utils

import java.util.concurrent.atomic.AtomicInteger

private val lastId = AtomicInteger()

/** A new id on every call in this process (for request codes and the like). */
fun generateId(): Int = lastId.incrementAndGet()
