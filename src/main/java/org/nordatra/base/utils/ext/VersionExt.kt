package org.nordatra.base.utils.ext

/** The Android version name of an API level, e.g. 33 gives 13; 0 for an unknown level. */
fun Int.getAndroidVersionFromApiLevel(): Number = when {
    this >= 33 -> this - 20
    this in 31..32 -> 12
    this == 30 -> 11
    this == 29 -> 10
    this == 28 -> 9
    this in 26..27 -> 8
    this in 24..25 -> 7
    this == 23 -> 6
    this in 21..22 -> 5
    else -> 0
}
