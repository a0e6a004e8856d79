/*
 * Hands out constraint references and attaches constraint blocks to modifiers. References are
 * cached in refs and handed out by a moving index, and reset rewinds that index. A scope reset
 * before each pass therefore returns the same reference objects in the same order.
 */
package unnamed

import androidx.compose.ui.Modifier

class ConstraintScope : ConstraintBuilder() {
    private var baseId: Int = 0
    private var nextRefIndex: Int = baseId
    private val refs = arrayListOf<ConstraintReference>()

    override fun reset() {
        super.reset()
        nextRefIndex = baseId
    }

    fun Modifier.constrainAs(
        ref: ConstraintReference,
        constrainBlock: ConstrainScope.() -> Unit
    ): Modifier = then(ConstrainAsModifier(ref, constrainBlock))

    /**
     * The index is read and then incremented, so a new reference gets the incremented value. The
     * first call on an empty cache reads slot 0, creates ConstraintReference(1) and stores it at
     * slot 0; after reset the next call returns that same object.
     */
    fun createRef(): ConstraintReference =
        refs.getOrNull(nextRefIndex++)
            ?: ConstraintReference(nextRefIndex).also(refs::add)

    private class ConstrainAsModifier(
        private val ref: ConstraintReference,
        constrainBlock: ConstrainScope.() -> Unit
    ) : nq5(
        if (jq5.c()) {
            {
                b("constrainAs")
                a().c("ref", ref)
                a().c("constrainBlock", constrainBlock)
            }
        } else {
            jq5.a()
        }
    ), bv8 {
        private val constrainBlock: ConstrainScope.() -> Unit = constrainBlock

        // The incoming parentData is ignored; the result is always a fresh ConstrainedRef built
        // from this element's ref and block.
        override fun mv2.k(parentData: Any?): ConstrainedRef =
            ConstrainedRef(ref, constrainBlock)

        // Equality and hashCode depend only on constrainBlock, not on ref.
        override fun equals(other: Any?): Boolean {
            val otherModifier = other as? ConstrainAsModifier ?: return false
            return constrainBlock == otherModifier.constrainBlock
        }

        override fun hashCode(): Int = constrainBlock.hashCode()
    }
}
