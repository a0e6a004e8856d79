/*
 * Merges two menu state streams into one list of feed items. Each source flow is wrapped in a
 * small Flow whose collector maps each state to the matching FeedItemModel variant. combine emits
 * a new list whenever either side emits, once both sides have emitted at least once.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class FeedMenuStateInteractor(
    private val smallMenuStateProvider: MenuStateSource,
    private val bigMenuStateProvider: StateSource
) : ItemsProvider3 {
    override fun observeItems(): Flow<List<FeedItemModel>> {
        // SmallMenuFlow is fed by bigMenuStateProvider and BigMenuFlow by smallMenuStateProvider.
        // Each list holds the BigMenu item first and the Menu2 item second.
        return combine(SmallMenuFlow(bigMenuStateProvider.getState()), BigMenuFlow(smallMenuStateProvider.getState())) { bigMenu, menu -> listOf(bigMenu, menu) }
    }

    private class SmallMenuFlow( private val flow: Flow<BigMenuState>) :
        Flow<FeedItemModel.BigMenu> {
        override suspend fun collect(collector: FlowCollector<FeedItemModel.BigMenu>) {
            // The upstream flow is collected in the caller's coroutine, and each value is wrapped
            // before it reaches the downstream collector.
            flow.collect(SmallMenuCollector(collector))
        }

        private class SmallMenuCollector(
            private val collector: FlowCollector<FeedItemModel.BigMenu>
        ) :
            FlowCollector<BigMenuState> {
            override suspend fun emit(value: BigMenuState) {
                collector.emit(FeedItemModel.BigMenu(value))
            }
        }
    }

    private class BigMenuFlow( private val flow: Flow<MenuState2>) :
        Flow<FeedItemModel.Menu2> {
        override suspend fun collect(collector: FlowCollector<FeedItemModel.Menu2>) {
            flow.collect(BigMenuCollector(collector))
        }

        private class BigMenuCollector(
            private val collector: FlowCollector<FeedItemModel.Menu2>
        ) :
            FlowCollector<MenuState2> {
            override suspend fun emit(value: MenuState2) {
                collector.emit(FeedItemModel.Menu2(value))
            }
        }
    }
}
