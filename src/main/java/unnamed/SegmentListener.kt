/*
 * Callback that receives a Segment with an index; as a fun interface it can be implemented by a
 * lambda.
 */
package unnamed

fun interface SegmentListener {
    fun onSegment(segment: Segment<*>, index: Int)
}
