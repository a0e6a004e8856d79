// Stand-in for Play services Tasks (no Play services here): only the members the app calls.
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
