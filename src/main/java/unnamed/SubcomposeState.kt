/*
 * Attaches to a layout node's subcomposition state and forwards slot work to it. rootUpdater must
 * run first: it reuses or creates the node's SubcompositionsState, makes it active, resets it and
 * applies the reuse policy. The other updaters, disposeSlots and subcompose then act on that
 * active state. Each of them throws IllegalArgumentException while no state is active.
 */
package unnamed

class SubcomposeState constructor(slotReusePolicy: SlotReusePolicy = DefaultSlotReusePolicy) {
    private val slotReusePolicy: SlotReusePolicy = slotReusePolicy
    private var activeState: SubcompositionsState? = null

    val rootUpdater: Function2<SubcomposeLayoutNode, SubcomposeState, Unit> = { layoutNode, _ ->
        val containerState = layoutNode.subcompositionsState ?: run {
            val newState = SubcompositionsState(layoutNode, slotReusePolicy)
            layoutNode.subcompositionsState = newState
            newState
        }
        activeState = containerState
        requireActiveState().reset()
        requireActiveState().setSlotReusePolicy(slotReusePolicy)
    }

    val constraintsUpdater: Function2<SubcomposeLayoutNode, CompositionContext, Unit> = { layoutNode, context ->
        requireActiveState().setCompositionContext(context)
    }

    /**
     * The node then measures with the policy the active state builds around the given one.
     */
    val contentUpdater: Function2<SubcomposeLayoutNode, Function2<SubcomposeScope, Constraints, MeasureResult>, Unit> = { layoutNode, measurePolicy ->
        layoutNode.measurePolicy = requireActiveState().measurePolicy(measurePolicy)
    }

    fun disposeSlots() {
        requireActiveState().dispose()
    }

    fun subcompose(slotId: Any?, content: Function2<Composer<*>, Int, Unit>): SubcomposeSlot {
        return requireActiveState().subcompose(slotId, content)
    }

    private fun requireActiveState(): SubcompositionsState {
        val result = activeState
        if (result == null)
            throw IllegalArgumentException("SubcomposeLayoutState is not attached to SubcomposeLayout")
        else
            return result
    }

    interface SubcomposeSlot {

        /**
         * These defaults make premeasure do nothing and report zero recycled slots.
         */
        open fun premeasure(index: Int, constraints: Long) {
        }

        fun dispose()

        open val recycledCount: Int get() = 0
    }
}
