/*
 * Vector animation specs of this kind report themselves as finite unless they override it.
 */
package unnamed

internal interface FlaggedVectorSpec<V : AnimationVector> : VectorAnimationSpec<V> {
    override val isInfinite: Boolean
        get() {
            return false
        }
}
