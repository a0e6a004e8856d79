/*
 * Queues pairs of a node and a modifier local key, coming from value changes and from detaches, in
 * parallel lists, and registers at most one end-of-apply callback with the owner until that
 * callback runs. When it runs, invalidateNodes walks the subtree below each queued node, collects
 * compat nodes whose consumer element reads the key, and calls updateModifierLocalConsumer once
 * per collected node. The scheduled flag ties scheduleInvalidation to invalidateNodes: it is set
 * on registration and cleared when a batch starts.
 */
package unnamed

import androidx.compose.ui.Modifier

internal class NodeInvalidationTracker(private val owner: NodeOwner) {
    private var scheduled = false
    /**
     * Each node list is paired by index with the key list after it; every add in this class
     * appends to both lists and every clear empties both, so index i of one matches index i of the
     * other.
     */
    private val changedNodes = ReferenceList(arrayOfNulls<CompatModifierNode>(16), 0)
    private val changedKeys = ReferenceList(arrayOfNulls<ModifierLocalKey<*>>(16), 0)
    private val detachedNodes = ReferenceList(arrayOfNulls<LayoutTreeNode>(16), 0)
    private val detachedKeys = ReferenceList(arrayOfNulls<ModifierLocalKey<*>>(16), 0)

    // Walks the subtree below the node and collects consumers that read the key,
    // without descending below nodes that provide the key themselves.
    private fun collectNodesForKey(
        node: Modifier.Node,
        key: ModifierLocalKey<*>,
        removeUnattachedDelegates: MutableSet<CompatModifierNode>
    ) {
        // Only nodes whose kind set includes this mask are inspected, and a subtree whose
        // aggregate child kind set lacks it is skipped whole.
        val mask: Int = NodeKinds.mask(32)
        if (!node.node.isAttached) {
            throw IllegalStateException("visitSubtreeIf called on an unattached node")
        }
        // Branches act as a stack, so later pushes are visited first; a node with no child starts
        // from whatever addSubtreeTo pushes for it.
        val branches = ReferenceList(arrayOfNulls<Modifier.Node>(16), 0)
        val firstChild: Modifier.Node? = node.node.child
        if (firstChild == null) {
            addSubtreeTo(branches, node.node)
        } else {
            branches.add(firstChild)
        }

        outer@ while (branches.isNotEmpty()) {
            val subtreeStart: Modifier.Node = branches.removeAt(branches.size - 1)
            if ((subtreeStart.aggregateChildKindSet and mask) != 0) {
                var nodesAbove: Modifier.Node? = subtreeStart
                while (nodesAbove != null) {
                    if ((nodesAbove.kindSet and mask) != 0) {
                        var candidate: Modifier.Node? = nodesAbove
                        var nodesBelow: ReferenceList<Modifier.Node>? = null
                        while (candidate != null) {
                            if (candidate is ModifierLocalProviderNode) {
                                if (candidate is CompatModifierNode) {
                                    // Collects compat nodes whose element is a LocalValueConsumer
                                    // that has read the key; the set keeps each node once even
                                    // when several keys reach it.
                                    if (candidate.element is LocalValueConsumer && candidate.readValues.contains(key)) {
                                        removeUnattachedDelegates.add(candidate)
                                    }
                                }
                                if (candidate.providedValues.contains(key)) {
                                    // A node that provides the key hides it from everything below,
                                    // so the whole branch is dropped, including the addSubtreeTo
                                    // call at the end of the outer loop.
                                    continue@outer
                                }
                            } else if ((candidate.kindSet and mask) != 0 && candidate is DelegatingModifierNode) {
                                // Matching delegates are counted along the delegate chain: with
                                // exactly one, the walk continues on that delegate; with two or
                                // more, for example A and B, A is moved out of candidate into
                                // nodesBelow and B follows it, giving [A, B] and a null candidate.
                                var count = 0
                                var child: Modifier.Node? = candidate.delegate
                                while (child != null) {
                                    if ((child.kindSet and mask) != 0) {
                                        count++
                                        if (count == 1) {
                                            candidate = child
                                        } else {
                                            if (nodesBelow == null) {
                                                nodesBelow = ReferenceList(arrayOfNulls<Modifier.Node>(16), 0)
                                            }
                                            if (candidate != null) {
                                                nodesBelow.add(candidate)
                                                candidate = null
                                            }
                                            nodesBelow.add(child)
                                        }
                                    }
                                    child = child.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            // After a non-provider node, or after several matching delegates, the
                            // next candidate comes from getFirstNode on the collected list.
                            candidate = getFirstNode(nodesBelow)
                        }
                    }
                    nodesAbove = nodesAbove.child
                }
            }

            // Reached only when no provider of the key was met in this branch, so its descendants
            // are pushed for later iterations.
            addSubtreeTo(branches, subtreeStart)
        }
    }

    fun onModifierChanged(node: CompatModifierNode, key: ModifierLocalKey<*>) {
        this.changedNodes.add(node)
        this.changedKeys.add(key)
        this.scheduleInvalidation()
    }

    fun scheduleInvalidation() {
        // Repeated changes before the apply ends register only one callback, because the flag
        // stays set until invalidateNodes clears it.
        if (!this.scheduled) {
            this.scheduled = true
            class InvalidateTask : () -> Unit {
                override fun invoke() {
                    this@NodeInvalidationTracker.invalidateNodes()
                }
            }

            this.owner.registerOnEndApplyChangesListener(InvalidateTask())
        }
    }

    internal fun scheduleDetach(node: CompatModifierNode, key: ModifierLocalKey<*>) {
        // The layout node is stored rather than the modifier node, so the walk later starts from
        // the head of that layout node's node chain.
        this.detachedNodes.add(requireLayoutTreeNode(node))
        this.detachedKeys.add(key)
        this.scheduleInvalidation()
    }

    fun invalidateNodes() {
        // Cleared first so that changes queued while consumers update schedule a new callback.
        scheduled = false
        val unattachedNodes: HashSet<CompatModifierNode> = HashSet()

        // Collect consumers below the detached layout nodes that are still attached.
        for (i in 0 until detachedNodes.size) {
            val local = detachedNodes.content[i] as LayoutTreeNode
            val key = detachedKeys.content[i] as ModifierLocalKey<*>

            val node = local.nodes
            // Layout nodes whose head is no longer attached are skipped, since collectNodesForKey
            // throws for an unattached node.
            if (node.head.isAttached) {
                collectNodesForKey(node.head, key, unattachedNodes)
            }
        }
        // Both queues are cleared before consumers are updated, so entries added during the
        // updates belong to the next batch.
        detachedNodes.clear()
        detachedKeys.clear()

        // Collect consumers below the changed nodes
        for (i in 0 until changedNodes.size) {
            val node = changedNodes.content[i] as CompatModifierNode
            val key = changedKeys.content[i] as ModifierLocalKey<*>

            if (node.isAttached) {
                collectNodesForKey(node, key, unattachedNodes)
            }
        }
        changedNodes.clear()
        changedKeys.clear()

        // Update all of the consumers we found
        unattachedNodes.forEach { it.updateModifierLocalConsumer() }
    }

    /**
     * Queues the pair exactly as onModifierChanged does.
     */
    fun scheduleReset(node: CompatModifierNode, key: ModifierLocalKey<*>) {
        changedNodes.add(node)
        changedKeys.add(key)
        scheduleInvalidation()
    }
}
