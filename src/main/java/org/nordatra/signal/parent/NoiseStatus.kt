package org.nordatra.signal.parent

/** Where the last loud signal to the child is: none, queued for the phone, playing on it, seen by the child. */
enum class NoiseStatus {
    none,
    query,
    playing,
    approved,
}
