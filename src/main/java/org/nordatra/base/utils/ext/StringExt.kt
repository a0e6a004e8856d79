package org.nordatra.base.utils.ext

/** The text in double quotes, as an app name stands in a sentence. */
fun String.putInQuotes(): String = "\"$this\""
