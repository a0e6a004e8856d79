/*
 * Exposes three read-only Int values: total, index and size.
 */
package unnamed

interface IndexedItemInfo {
    val total: Int
    val index: Int
    val size: Int
}
