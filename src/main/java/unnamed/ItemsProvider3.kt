package unnamed

interface ItemsProvider3 {
    /**
     * Each emission carries the whole item list, not single item changes.
     */
    fun observeItems(): ValueFlow<List<FeedItemModel>>
}
