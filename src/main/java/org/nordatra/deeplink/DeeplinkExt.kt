/*
 * Stores a Deeplink under one fixed extra key in an Intent or Bundle, and reads or removes it from
 * a possibly null Intent.
 */
@file:JvmMultifileClass
@file:JvmName("DeeplinkUtils")

package org.nordatra.deeplink

import android.content.Intent
import android.os.Bundle

import java.io.Serializable

fun Intent.putDeeplink(deeplink: Deeplink): Intent =
    putExtra(EXTRA_KEY_DEEPLINK, deeplink as Serializable)

fun Bundle.putDeeplink(deeplink: Deeplink) {
    putSerializable(EXTRA_KEY_DEEPLINK, deeplink as Serializable)
}

/**
 * Gives null for a null intent, a missing extra, or an extra of another type.
 */
fun Intent?.extractDeeplink(): Deeplink? =
    this?.getSerializableExtra(EXTRA_KEY_DEEPLINK) as? Deeplink

fun Intent?.removeDeeplink(): Intent? =
    this?.also { it.removeExtra(EXTRA_KEY_DEEPLINK) }

private const val EXTRA_KEY_DEEPLINK = "deeplink"
