/*
 * Keeps the paragraph ranges that intersect start..end and shifts them so their offsets are
 * relative to start.
 */
package unnamed

import java.util.ArrayList

internal fun List<AnnotatedString.Range<ParagraphStyle2>>.slice(
    start: Int,
    end: Int
): List<AnnotatedString.Range<ParagraphStyle2>> = sliceParagraphs(start, end)

private fun List<AnnotatedString.Range<ParagraphStyle2>>.sliceParagraphs(
    start: Int,
    end: Int
): List<AnnotatedString.Range<ParagraphStyle2>> {
    val intersecting = ArrayList<AnnotatedString.Range<ParagraphStyle2>>(size)
    for (i in 0 until size) {
        val range = this[i]
        if (intersects(start, end, range.start, range.end)) {
            intersecting.add(range)
        }
    }
    val result = ArrayList<AnnotatedString.Range<ParagraphStyle2>>(intersecting.size)
    for (i in 0 until intersecting.size) {
        val range = intersecting[i]
        // Every intersecting range must lie wholly inside the slice, and a partial overlap throws
        // IllegalArgumentException.
        require(start <= range.start && range.end <= end) { "placeholder can not overlap with paragraph." }
        // For example, with start 5, a range 7..9 becomes 2..4.
        result.add(
            AnnotatedString.Range(
                range.item,
                range.start - start,
                range.end - start
            )
        )
    }
    return result
}
