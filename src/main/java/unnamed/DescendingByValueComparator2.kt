/*
 * Sorts FeatureRecord items by descending value by swapping the compared arguments.
 */
package unnamed

class DescendingByValueComparator2 : Comparator<FeatureSource> {
    override fun compare(o1: FeatureSource, o2: FeatureSource) = compareValues((o2 as FeatureSource.FeatureRecord).value, (o1 as FeatureSource.FeatureRecord).value)
}
