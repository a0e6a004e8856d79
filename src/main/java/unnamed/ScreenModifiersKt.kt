/*
 * Exposes shared singletons for modifier chain nodes: a read scope that answers each local with
 * its default, two actions that invalidate or remeasure a node, and a check of the tail node's
 * flag. The getters return the same objects on each call, so callers can reuse them.
 */
package unnamed

fun tailNodeScopeProvider(): LocalReadScope = scopeProvider

private val scopeProvider: LocalReadScope = object : LocalReadScope {
    // Always returns the result of the key's defaultProvider; no provided value is looked up.
    override fun <T> current(local: LocalKey<T>): T {
        val scopeHolder = local.defaultProvider()
        return scopeHolder.invoke()
    }
}

fun invalidateTailNodeAction(): (ModifierChainNode) -> Unit = invalidateAction

private val invalidateAction: (ModifierChainNode) -> Unit
    get() {
        return InvalidateNodeAction
    }

fun remeasureTailNodeAction(): (ModifierChainNode) -> Unit = remeasureAction

private val remeasureAction: (ModifierChainNode) -> Unit
    get() {
        return RemeasureNodeAction
    }

fun ModifierChainNode.hasTailNodeFlag(): Boolean = tailNodeFlag

// Reads the flag of the tail node in the owning layout node's chain.
private val ModifierChainNode.tailNodeFlag: Boolean
    get() {
        // The cast throws ClassCastException if the chain's tail is not a TailModifierNode.
        return (this.layoutNode().nodes.tail as TailModifierNode).j2()
    }

private object InvalidateNodeAction : (ModifierChainNode) -> Unit {
    fun invokeInvalidateNodeAction(node: ModifierChainNode) {
        node.invalidate()
    }

    override fun invoke(node: ModifierChainNode) {
        invokeInvalidateNodeAction(node)
    }
}

private object RemeasureNodeAction : (ModifierChainNode) -> Unit {
    fun invokeRemeasureNodeAction(node: ModifierChainNode) {
        node.remeasure()
    }

    override fun invoke(node: ModifierChainNode) {
        invokeRemeasureNodeAction(node)
    }
}
