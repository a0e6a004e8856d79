/*
 * Orders GeoPoint values newest first by comparing their timestamps in reverse.
 */
package unnamed

internal class DateDescendingComparator : Comparator<GeoPoint> {
    override fun compare(o1: GeoPoint, o2: GeoPoint): Int {
        return o2.timestamp compareTo o1.timestamp
    }
}
