package org.nordatra.app.newarch.utils.extensions

/** The empty string, for texts that stand empty when no value is given. */
val String.Companion.EMPTY: String
    get() = ""

/** Whether the text is an http or https address (a promo banner's action that opens the browser). */
fun String.isUrl(): Boolean = android.webkit.URLUtil.isNetworkUrl(this)
