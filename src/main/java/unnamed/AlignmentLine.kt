/*
 * Abstract alignment line holding a merger that combines two Int values.
 */
package unnamed

public abstract class AlignmentLine private constructor(
    internal val merger: (Int, Int) -> Int
) {
    public companion object
}
