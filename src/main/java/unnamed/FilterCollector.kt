/*
 * Forwards only five feed stages to the wrapped collector and silently drops every other stage.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class FilterCollector(private val collector: FlowCollector<FeedStage>) : FlowCollector<FeedStage> {
    /**
     * For example, INTRO is passed downstream, while a stage outside this set is never emitted.
     */
    override suspend fun emit(value: FeedStage) {
        if (value in arrayOf(
                FeedStage.INTRO,
                FeedStage.FINISH,
                FeedStage.FVP,
                FeedStage.PREDICTION,
                FeedStage.WAITING
            ).toSet()
        ) {
            collector.emit(value)
        }
    }
}
