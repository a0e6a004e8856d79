/*
 * Tells whether a Buffer2's status field equals one.
 */
package unnamed

fun Buffer2.isStatusOne(): Boolean = status == 1
