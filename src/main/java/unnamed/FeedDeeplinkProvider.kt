package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Where the feed should scroll next (FeedDeeplinkProvider2): the protection level's routes row and the feed's
 * deeplinks hand a destination on, the feed observes them.
 */
interface FeedDeeplinkProvider {
    fun getDestinations(): Flow<FeedScrollDestination?>

    fun newDestination(destination: FeedScrollDestination)

    /** Replaces the destination once the feed has scrolled to it (null: none is waiting). */
    fun consume(destination: FeedScrollDestination?)
}
