/*
 * Immutable pair of an integer index and its label text.
 */
package unnamed

class IndexedLabel(val index: Int, val label: String)
