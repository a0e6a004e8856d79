package unnamed

import kotlinx.coroutines.flow.Flow

interface ItemsProvider3 {
    /**
     * Each emission carries the whole item list, not single item changes.
     */
    fun observeItems(): Flow<List<FeedItemModel>>
}

/** The name the timeline gives the items shown above its feed. */
typealias InteractorDelegate = ItemsProvider3
