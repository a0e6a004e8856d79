/*
 * Keeps four shared pointer icons built from fixed type codes behind getters; pointerIcon builds a
 * new icon for any code.
 */
package unnamed

private val ARROW: PointerIcon = PointerIconImpl(1000)

private val CROSSHAIR: PointerIcon = PointerIconImpl(1007)

private val TEXT: PointerIcon = PointerIconImpl(1008)

private val HAND: PointerIcon = PointerIconImpl(1002)

fun pointerIcon(pointerIconType: Int): PointerIcon = PointerIconImpl(pointerIconType)

fun getCrosshair() = CROSSHAIR

fun getArrow() = ARROW

fun getHand() = HAND

fun getText() = TEXT
