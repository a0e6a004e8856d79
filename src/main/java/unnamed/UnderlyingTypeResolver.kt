/*
 * Walks an inline class type down its chain of underlying types to a final type, carrying
 * nullability along the way. The entry point starts the recursion with an empty set of visited
 * type constructors, shared across the whole chain, so meeting any constructor twice ends the walk
 * with null. Each step prefers a declared underlying property, falls back to the substituted
 * underlying type for inline classes, and otherwise returns the type itself.
 */
package unnamed

/**
 * Resolves the underlying type of an inline class type.
 *
 * Returns null if the chain of underlying types is cyclic or an underlying type is missing.
 */
fun TypeSystemContext.resolveUnderlyingType(
    inlineClassType: KotlinTypeMarker
): KotlinTypeMarker? =
    resolveRecursive(inlineClassType, hashSetOf())

private fun TypeSystemContext.resolveRecursive(
    currentType: KotlinTypeMarker,
    visitedClassifiers: HashSet<TypeConstructorMarker>
): KotlinTypeMarker? {
    val typeConstructor = currentType.typeConstructor()

    // detect recursive chains
    if (!visitedClassifiers.add(typeConstructor)) {
        return null
    }

    val underlyingProperty = typeConstructor.getUnderlyingProperty()

    return when {
        underlyingProperty != null -> {
            val unsubstitutedType = underlyingProperty.getUnderlyingType()
            val resolved = resolveRecursive(unsubstitutedType, visitedClassifiers)
                ?: return null

            val resolvedIsInlineOrValueClass =
                unsubstitutedType.typeConstructor().isInlineClass() ||
                        (unsubstitutedType is ValueType && unsubstitutedType.isUnderlyingNullable())

            // When a nullable outer type wraps an inline or value class whose own underlying type
            // is nullable, the unresolved wrapper is kept and made nullable instead.
            if (
                resolved is ValueType
                && resolved.isUnderlyingNullable()
                && currentType.isNullableType()
                && resolvedIsInlineOrValueClass
            ) {
                unsubstitutedType.makeNullable()
            } else if (!resolved.isNullableType() && currentType.isMarkedNullable()) {
                resolved.makeNullable()
            } else {
                resolved
            }
        }

        typeConstructor.isInlineClass() -> {
            val substitutedUnderlyingType = currentType.getSubstitutedUnderlyingType()
                ?: return null
            val resolved = resolveRecursive(substitutedUnderlyingType, visitedClassifiers)
                ?: return null

            if (currentType.isNullableType()) {
                if (resolved.isNullableType() || (resolved is ValueType && resolved.isUnderlyingNullable())) {
                    // A result that already admits null is not wrapped again; the original
                    // nullable inline type is returned unresolved.
                    currentType
                } else {
                    resolved.makeNullable()
                }
            } else {
                resolved
            }
        }

        else -> currentType
    }
}
