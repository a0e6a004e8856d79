/*
 * Sealed base for types already in unwrapped form; each variant must supply nullability change,
 * attribute replacement and refinement.
 */
package unnamed

sealed class AbstractType : AbstractType2() {

	// Already in its unwrapped form
	final override fun unwrap(): AbstractType = this

	abstract fun withNullability(nullable: Boolean): AbstractType

	abstract fun replaceAttributes(attributes: TypeAttributeSet): AbstractType

	abstract fun refine(refiner: TypeRefiner): AbstractType
}
