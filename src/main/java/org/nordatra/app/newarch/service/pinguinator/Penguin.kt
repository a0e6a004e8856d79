package org.nordatra.app.newarch.service.pinguinator

/**
 * The map helper (Pingo) as the parent's settings hold it under "pingoOnMap" (JSON): [enabled] is 1 when
 * it shows on the map, and [action] what a tap on it opens; the map's promo point shows [imageUrl] at [size] dp,
 * and its analytics report [type].
 */
data class Penguin(
    val enabled: Int = 0,
    val action: PenguinAction = PenguinAction(),
    val type: Int = 0,
    val imageUrl: String? = null,
    val size: Int = 0,
)

/** What a tap on the map helper opens: its [type] and arguments (e.g. "url"). */
data class PenguinAction(
    val type: String = "",
    val arg: Map<String, String> = emptyMap(),
)
