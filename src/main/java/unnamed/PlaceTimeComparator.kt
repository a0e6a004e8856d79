/*
 * Orders place events by dateStart; elements of any other type fail the cast.
 */
package unnamed

internal class PlaceTimeComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T) =
        compareValues((o1 as FeedItemModel.Route.PlaceEvent).dateStart, (o2 as FeedItemModel.Route.PlaceEvent).dateStart)

}
