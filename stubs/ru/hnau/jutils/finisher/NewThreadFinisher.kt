// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.finisher

/** Finishers whose value is made on a new thread. */
object NewThreadFinisher {

    /** Runs [action] on a new thread when the finisher is first awaited, and finishes with its result. */
    fun <T> sync(action: () -> T): Finisher<T> = Finisher { onFinished ->
        Thread { onFinished(action()) }.start()
    }
}
