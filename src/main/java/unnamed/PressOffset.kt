/*
 * A press interaction that carries the position where the press happened.
 */
package unnamed

class PressOffset(val pressPosition: Offset) : PressInteraction
