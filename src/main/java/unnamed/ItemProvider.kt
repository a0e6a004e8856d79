/*
 * Describes indexed item access with bounds, size and a header count.
 */
package unnamed

internal interface ItemProvider<T> {
    val firstIndex: Int
    val lastIndex: Int
    val size: Int
    val headerCount: Int

    fun getItem(index: Int): T
}
