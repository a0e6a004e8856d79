/*
 * Sealed type whose only variant carries an integer index.
 */
package unnamed

sealed interface Indexed {
    class IndexedItem(val index: Int) : Indexed
}
