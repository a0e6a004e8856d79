/*
 * Converts place usages to display items one at a time, in list order, each tagged with the same
 * index.
 */
package unnamed

internal class PlaceUsageItemsBuilder(
    private val items: List<PlaceUsage>,
    private val vm: AppsUsagesRootViewModel,
    private val index: Int
) {
    suspend fun build(): List<AppUsage.PlaceUsageItem> {
        val destination = ArrayList<AppUsage.PlaceUsageItem>(items.size)
        for (item in items) {
            destination.add(vm.toItemSuspend(item, index))
        }
        return destination
    }
}
