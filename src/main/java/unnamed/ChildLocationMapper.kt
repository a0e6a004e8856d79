/*
 * Turns each location update into a combined model that carries a fixed child and warning.
 */
package unnamed

import org.nordatra.family.parent.Child

/**
 * The child and the warning, which may be null, are fixed at construction and reused for every
 * update this function receives.
 */
internal class ChildLocationMapper(private val child: Child, private val warning: ScreenWarning?) :
    (ChildLocationUpdate) -> ChildCombineModel {
    override fun invoke(it: ChildLocationUpdate) = ChildCombineModel(child, warning, it)
}
