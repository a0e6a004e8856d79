package org.nordatra.sound_around.parent.api

/**
 * Tells whether the current child is in the US or the UK, where the live-listening notice applies.
 */
interface CountryProvider {
    fun isUsUkCountry(): Boolean
}
