package unnamed

interface ChildItemsSource {
    /**
     * Returns the colour options for one child id.
     */
    suspend fun get(childId: String): yh2<Set<ColorOption>>
    suspend fun clearAll()
}
