/*
 * Abstract visibility whose string form, public check and comparison all delegate to the
 * VisibilityImpl returned by impl().
 */
package unnamed

abstract class Visibility protected constructor() {

    abstract fun isVisible(declaration: Declaration?, receiver: Receiver, context: Context, isStrict: Boolean): Boolean

    abstract fun displayName(): String
    abstract fun normalize(): Visibility
    abstract fun impl(): VisibilityImpl
    /**
     * final, so subclasses cannot override the impl-based text.
     */
    final override fun toString() = impl().toString()

    fun isPublic() = impl().isPublic()

    fun compareWith(visibility: Visibility): Int? =
        impl().compareWith(visibility.impl())
}
