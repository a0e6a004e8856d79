/*
 * Contract for anything that exposes a list of ItemType entries.
 */
package unnamed

interface Items {

    val items: List<ItemType>
}
