/*
 * Describes a dash pattern as a series of dash and gap segments, each with a float length.
 */
package unnamed

sealed class PatternSegment {
    data class Dash(val length: Float) : PatternSegment()
    data class Gap(val length: Float) : PatternSegment()
}
