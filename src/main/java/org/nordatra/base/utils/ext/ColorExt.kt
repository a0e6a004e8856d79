/*
 * Formats color ints as six-digit "#RRGGBB" strings, dropping alpha, either directly or after
 * resolving a color resource.
 */
package org.nordatra.base.utils.ext

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

// 0xDEADBEEF -> "#ADBEEF"
fun Int.toHexColorString(): String =
    String.format("#%06X", 0xFFFFFF and this)

fun Context.getHexColorString(@ColorRes colorRes: Int): String =
    ContextCompat.getColor(this, colorRes)
        .toHexColorString()
