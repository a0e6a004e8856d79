package org.nordatra.app.newarch.utils.extensions

/** The empty string, for texts that stand empty when no value is given. */
val String.Companion.EMPTY: String
    get() = ""
