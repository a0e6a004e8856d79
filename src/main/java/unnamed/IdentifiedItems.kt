/*
 * An item source that also exposes an item count and a last-updated value.
 */
package unnamed

interface IdentifiedItems : BaseItemSource {
    val count: Int

    val lastUpdated: Long
}
