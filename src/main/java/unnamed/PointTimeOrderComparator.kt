/*
 * Orders GeoPoints by fix time, as PointTimeComparator does; other types fail the cast.
 */
package unnamed

internal class PointTimeOrderComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as GeoPoint).time, (o2 as GeoPoint).time)

}
