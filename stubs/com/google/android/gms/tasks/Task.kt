// Stand-in for Play services Tasks (no Play services here): only the members the app calls.
package com.google.android.gms.tasks

/** A finished task: its result, or the exception it failed with. */
class Task<T> internal constructor(internal val result: T?, internal val exception: Exception?)
