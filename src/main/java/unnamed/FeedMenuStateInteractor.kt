package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class FeedMenuStateInteractor(
    private val smallMenuStateProvider: MenuStateSource,
    private val bigMenuStateProvider: StateSource
) : ItemsProvider3 {
    override fun observeItems(): Flow<List<FeedItem2>> {
        // combine waits until both sources have emitted once, then emits on every change of
        // either. The list always holds the BigMenu item first, then the Menu2 item.
        return combine(SmallMenuFlow(bigMenuStateProvider.getState()), BigMenuFlow(smallMenuStateProvider.getState())) { t1, t2 -> listOf(t1, t2) }
    }

    /**
     * Maps each state to a feed item one by one, without buffering or changing the source flow's
     * context.
     */
    private class SmallMenuFlow( private val flow: Flow<BigMenuState>) :
        Flow<FeedItem2.BigMenu> {
        override suspend fun collect(collector: FlowCollector<FeedItem2.BigMenu>) {
            flow.collect(SmallMenuCollector(collector))
        }

        private class SmallMenuCollector(
            private val collector: FlowCollector<FeedItem2.BigMenu>
        ) :
            FlowCollector<BigMenuState> {
            override suspend fun emit(value: BigMenuState) {
                collector.emit(FeedItem2.BigMenu(value))
            }
        }
    }

    private class BigMenuFlow( private val flow: Flow<MenuState2>) :
        Flow<FeedItem2.Menu2> {
        override suspend fun collect(collector: FlowCollector<FeedItem2.Menu2>) {
            flow.collect(BigMenuCollector(collector))
        }

        private class BigMenuCollector(
            private val collector: FlowCollector<FeedItem2.Menu2>
        ) :
            FlowCollector<MenuState2> {
            override suspend fun emit(value: MenuState2) {
                collector.emit(FeedItem2.Menu2(value))
            }
        }
    }
}
