/*
 * Passes an integer merge function straight to the AlignmentLine base.
 */
package unnamed

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class IntegerMergeOperation(
    merger: (Int, Int) -> Int
) : AlignmentLine(
    merger
)
