/*
 * Records constraint steps as deferred actions on a ConstraintLayoutState, giving each anchor an
 * integer id counted up from 1000. Each call also folds fixed values into a running hash. applyTo
 * replays the actions in the order they were added. reset clears the actions and restarts the ids
 * and the hash, so a rebuilt set of constraints gets the same ids again.
 */
package unnamed

abstract class ConstraintBuilder {

    /**
     * Running hash of the calls made since the last reset; only mixHash changes it.
     */
    var hash: Int = 0
        private set

    private val initialId = 1000

    private var nextId = initialId

    private val actions = mutableListOf<ConstraintLayoutState.() -> Unit>()

    private fun allocateId(): Int = nextId++

    private fun mixHash(value: Int) {
        // From 0, mixHash(3) gives 3, then mixing h gives (3 * 1009 + h) modulo 1000000007.
        hash = ((hash * 1009) + value) % 1000000007
    }

    data class VerticalAnchor(
        val id: Any,
        val index: Int
    )

    data class HorizontalAnchor(
        val id: Any,
        val index: Int
    )

    data class BaselineAnchor(
        val id: Any
    )

    fun applyTo(state: ConstraintLayoutState) {
        actions.forEach { it(state) }
    }

    /**
     * Creates a vertical anchor at the given horizontal [bias], mirrored for right-to-left layouts.
     */
    fun createVerticalBias(bias: Float): VerticalAnchor {
        val id = allocateId()
        // Runs only in applyTo, so the layout direction is read from the state at that point.
        actions.add {
            val reference = constraintReference(id)
            if (layoutDirection == ContentDirection.Ltr) {
                reference.setBias(bias)
            } else {
                // For right-to-left layouts the bias is mirrored, so 0.3 becomes 0.7.
                reference.setBias(1f - bias)
            }
        }

        mixHash(3)
        mixHash(bias.hashCode())
        return VerticalAnchor(id, 0)
    }

    open fun reset() {
        actions.clear()
        nextId = initialId
        hash = 0
    }

}
