/*
 * Holds the list of BigMenuItem entries as one immutable value.
 */
package unnamed

data class BigMenuState(val items: List<BigMenuItem>)
