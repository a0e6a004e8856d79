package org.nordatra.app.newarch.utils

/** A value that may be absent, for streams (Single) that cannot carry null. */
class Optional<T>(val value: T?) {
    fun orNull(): T? = value
}
