/*
 * Holds a lower and an upper bound for a flexible type, and forwards arguments, descriptors,
 * nullability and member scope to a delegate that each subclass supplies. Subclasses also supply
 * their own rendering, while toString uses the default renderer.
 */
package unnamed

abstract class AbstractFlexibleType(
    val lowerBound: TypeBase,
    val upperBound: TypeBase
) : AbstractType(), FlexibleType {
    override val arguments: List<TypeProjection>
        get() = delegate.arguments

    override val descriptor: Descriptor
        get() = delegate.descriptor

    override val constructorDescriptor: ConstructorDescriptor
        get() = delegate.constructorDescriptor

    override val isMarkedNullable: Boolean
        get() = delegate.isMarkedNullable

    abstract val delegate: TypeBase

    abstract fun renderType(renderer: DescriptorRenderer, options: RenderOptions): String

    override val memberScope: ScopedGroup
        get() = delegate.memberScope

    override fun toString() = DescriptorRenderer.DEFAULT.renderType(this)
}
