/*
 * Passes a FeedStage on only when it is ROUTE or GEO_REPORT; the two-element set is built again
 * for each emitted value.
 */
package unnamed

class MagicBlockTypeFilterCollector(
    private val collector: ValueEmitter<FeedStage>
) : ValueEmitter<FeedStage> {
    override suspend fun emit(value: FeedStage) {
        if (setOf(FeedStage.ROUTE, FeedStage.GEO_REPORT).contains(value)) {
            collector.emit(value)
        }
    }
}
