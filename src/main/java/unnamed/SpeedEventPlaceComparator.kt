/*
 * Orders speed events by startMoving time, earliest first; other types fail the cast.
 */
package unnamed

internal class SpeedEventPlaceComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T) =
        compareValues((o1 as FeedItemModel.Route.SpeedEvent).startMoving.time, (o2 as FeedItemModel.Route.SpeedEvent).startMoving.time)

}
