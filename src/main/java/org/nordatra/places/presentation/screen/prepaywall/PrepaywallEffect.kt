/*
 * Defines the two one-time navigation events the prepaywall view model emits.
 */
package org.nordatra.places.presentation.screen.prepaywall

sealed class PrepaywallEffect {
    object OpenSafePlaces : PrepaywallEffect()
    data class Result(val safeZoneId: Long) : PrepaywallEffect()
}
