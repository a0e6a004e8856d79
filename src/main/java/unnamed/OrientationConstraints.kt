/*
 * Keeps main-axis and cross-axis bounds in one Constraints value, with the main axis always in the
 * width slots and the cross axis in the height slots. The orientation constructor maps real box
 * constraints into that layout, and toConstraints maps them back. Between the two, copy can change
 * the bounds.
 */
package unnamed

/**
 * Constraints expressed along a main axis and a cross axis instead of width and height,
 * so that the same values can be turned into box constraints for either orientation.
 */
@r76
@JvmInline
public value class OrientationConstraints private constructor(
    private val value: Constraints
) {

    /**
     * Axes are stored without regard to orientation, so only toConstraints decides which real
     * dimension each axis becomes.
     */
    public constructor(
        mainAxisMin: Int,
        mainAxisMax: Int,
        crossAxisMin: Int,
        crossAxisMax: Int,
    ) : this(
        Constraints(
            minWidth = mainAxisMin,
            maxWidth = mainAxisMax,
            minHeight = crossAxisMin,
            maxHeight = crossAxisMax
        )
    )

    /**
     * Any orientation other than Horizontal is read as vertical. Example: Vertical with width
     * 10..100 and height 20..200 gives main 20..200 and cross 10..100.
     */
    public constructor(constraints: Constraints, orientation: Orientation) : this(
        mainAxisMin = if (orientation == Orientation.Horizontal) constraints.minWidth else constraints.minHeight,
        mainAxisMax = if (orientation == Orientation.Horizontal) constraints.maxWidth else constraints.maxHeight,
        crossAxisMin = if (orientation == Orientation.Horizontal) constraints.minHeight else constraints.minWidth,
        crossAxisMax = if (orientation == Orientation.Horizontal) constraints.maxHeight else constraints.maxWidth,
    )

    /**
     * Each default reads the slot that holds that axis, so omitted arguments keep their current
     * bounds.
     */
    public fun copy(
        mainAxisMin: Int = value.minWidth,
        mainAxisMax: Int = value.maxWidth,
        crossAxisMin: Int = value.minHeight,
        crossAxisMax: Int = value.maxHeight,
    ): OrientationConstraints = OrientationConstraints(
        mainAxisMin = mainAxisMin,
        mainAxisMax = mainAxisMax,
        crossAxisMin = crossAxisMin,
        crossAxisMax = crossAxisMax
    )

    /**
     * Undoes the orientation constructor when given the same orientation. For the Vertical
     * example, stored main 20..200 becomes height 20..200 again.
     */
    public fun toConstraints(orientation: Orientation): Constraints {
        // Array destructuring uses component1 to component4, so the element order must match the
        // names on the left.
        val (minWidth, maxWidth, minHeight, maxHeight) =
            if (orientation == Orientation.Horizontal) {
                arrayOf(
                    value.minWidth,
                    value.maxWidth,
                    value.minHeight,
                    value.maxHeight
                )
            } else {
                // The stored cross-axis (height slots) becomes the real width here.
                arrayOf(
                    value.minHeight,
                    value.maxHeight,
                    value.minWidth,
                    value.maxWidth
                )
            }

        return Constraints(
            minWidth = minWidth,
            maxWidth = maxWidth,
            minHeight = minHeight,
            maxHeight = maxHeight
        )
    }
}
