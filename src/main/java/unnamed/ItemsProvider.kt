package unnamed

/**
 * Source of PushInfo items, delivered as a Flow2.
 */
interface ItemsProvider {
    fun getItems(): Flow2<PushInfo>
}
