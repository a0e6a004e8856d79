/*
 * Holds content, parameter, composition, slot table, anchor and locals; only invalidations can be
 * reassigned.
 */
package unnamed

class ComposedState(
    val content: ContentHolder<Any>,
    val parameter: Any?,
    val composition: ControlledComposition,
    val slotTable: SlotTable,
    val anchor: Anchor,
    var invalidations: List<Pair<RecomposeScopeImpl, IdentityArraySet<Any>>>,
    val locals: CompositionLocalScope,
)
