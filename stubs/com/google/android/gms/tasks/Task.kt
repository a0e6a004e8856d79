// Stand-in for Play services Tasks (no Play services here): only the members the app calls.
package com.google.android.gms.tasks

/** A finished task: its result, or the exception it failed with. */
class Task<T> internal constructor(private val value: T?, internal val exception: Exception?) {

    /** The result of a successful task (null for a Void task). */
    @Suppress("UNCHECKED_CAST")
    val result: T get() = value as T

    val isSuccessful: Boolean get() = exception == null

    /** The task is already finished, so the listener runs at once. */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}
