/*
 * Pairs a delegate type, which is also exposed as expandedType, with an abbreviation type. Every
 * override returns a new instance instead of changing this one. Nullability changes go to both
 * types so they stay in step, while attribute changes reach only the delegate.
 */
package unnamed

class AbbreviatedSimpleType(
    delegate: TypeBase,
    abbreviation: TypeBase,
) : wu2() {

    val expandedType: TypeBase
        get() = delegate
    private val delegate: TypeBase = delegate
    val abbreviation: TypeBase = abbreviation

    override fun getDelegate(): TypeBase {
        return delegate
    }

    override fun Y0(delegate: TypeBase): AbbreviatedSimpleType {
        return AbbreviatedSimpleType(delegate, this.abbreviation)
    }

    override fun withNullability(newNullability: Boolean): AbbreviatedSimpleType {
        return AbbreviatedSimpleType(
            delegate.withNullability2(newNullability),
            abbreviation.withNullability2(newNullability),
        )
    }

    override fun withAttributes(newAttributes: z1d): AbstractType {
        // The new attributes apply to the delegate only; the abbreviation is passed through
        // unchanged.
        return AbbreviatedSimpleType(delegate.withAttributes2(newAttributes), abbreviation)
    }

    override fun substitute(kotlinTypeRefiner: td6): AbbreviatedSimpleType {
        // The refiner runs over both types, and each result is cast to TypeBase, so a result of
        // any other type throws ClassCastException.
        val delegateType = kotlinTypeRefiner.h_3(delegate) as TypeBase
        val abbreviatedType = kotlinTypeRefiner.h_3(abbreviation) as TypeBase

        return AbbreviatedSimpleType(
            delegateType,
            abbreviatedType,
        )
    }

    override fun refine(typeRefiner: td6): AbstractType {
        // Refining is the same operation as substitute, with the result widened to AbstractType.
        return substitute(typeRefiner)
    }

    override fun withAttributes2(newAttributes: z1d): TypeBase {
        return AbbreviatedSimpleType(
            delegate.withAttributes2(newAttributes),
            abbreviation,
        )
    }

    override fun withNullability2(newNullability: Boolean): TypeBase {
        return AbbreviatedSimpleType(
            delegate.withNullability2(newNullability),
            abbreviation.withNullability2(newNullability),
        )
    }
}
