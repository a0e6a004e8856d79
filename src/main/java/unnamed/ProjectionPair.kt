/*
 * Holds a type parameter with its in and out projections, and compares the two projections.
 */
package unnamed

private class ProjectionPair(
    val typeParameter: MergePathsContent,
    val inProjection: UnsignedType,
    val outProjection: UnsignedType
) {
    fun areProjectionsEqual(): Boolean = ProjectionEquality.areEqual(inProjection, outProjection)
}
