/*
 * Describes one page of items, its page index and total page count.
 */
package unnamed

interface PagedResult {

    val page: Int

    val pageCount: Int

    val items: List<PagedItem>
}
