package ru.evtatia.sdk.auth.utils

import android.content.Context

/** Where Sber ID's sign-in comes back to: the app's own scheme (null where the app has no package name). */
fun getSberIdReturnUrl(context: Context): String? = context.packageName?.let { "$it://sberid" }
