/*
 * Packs the event's point x and y into one Long via packOffset.
 */
package unnamed

fun Event.positionInRoot(): Long = packOffset(point().x, point().y)
