package org.nordatra.app.newarch.service.pinguinator

/** Whether the parent's account has the map helper (Pingo), and its settings when it has. */
sealed class PenguinResult {
    data object Unavailable : PenguinResult()
    data class Available(val penguin: Penguin) : PenguinResult()
}
