/*
 * Returns the given scroll destination as it is, whatever the deeplink HeightSpec.
 */
package unnamed

internal object ScrollDestinationReducer {
    suspend operator fun invoke(
        state: FeedScrollDestination,
        deeplinkEvent: HeightSpec
    ): FeedScrollDestination {
        return state
    }
}
