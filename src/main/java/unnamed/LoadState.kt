/*
 * Four load states, one carrying place, location and visit count; isActive is true only for
 * Initializing and Show.
 */
package unnamed

sealed class LoadState {
    data object Show : LoadState()
    data object Initializing : LoadState()
    data object None : LoadState()
    data class Waiting(val placeId: Long, val location: GeoPoint, val visitCount: Int): LoadState()

    fun isActive(): Boolean {
        return this == LoadState.Initializing || this == LoadState.Show
    }
}
