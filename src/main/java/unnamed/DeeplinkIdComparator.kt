/*
 * Treats two HeightSpec values as equal when their measuredHeight values match.
 */
package unnamed

internal object DeeplinkIdComparator : (HeightSpec, HeightSpec) -> Boolean {
    override fun invoke(old: HeightSpec, new: HeightSpec): Boolean {
        return old.measuredHeight == new.measuredHeight
    }
}
