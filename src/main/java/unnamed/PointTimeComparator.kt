/*
 * Sorts GeoPoint elements by fix time; other element types fail the cast.
 */
package unnamed

internal class PointTimeComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as GeoPoint).time, (o2 as GeoPoint).time)

}
