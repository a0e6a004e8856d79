/*
 * Exposes a read-only list of ListItem values to its users.
 */
package unnamed

interface ItemListProvider {

    val items: List<ListItem>
}
