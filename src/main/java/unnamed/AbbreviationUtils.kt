/*
 * Extension helpers over the type model: they read an abbreviation or definitely-not-null marker
 * off a type's key and build not-null versions of types. Both not-null builders try a
 * definitely-not-null wrapper first, then an intersection rebuilt with not-null members, and only
 * then clear nullability on the type itself.
 */
package unnamed

fun AbstractType.getAbbreviatedType(): AbbreviatedSimpleType? {
    return this.key as? AbbreviatedSimpleType
}

val AbstractType.abbreviatedKotlinType: KotlinType?
    get() = getAbbreviatedType()?.abbreviation


val AbstractType.isDefinitelyNotNullType: Boolean
    get() = this.key is DefinitelyNotNullType


// Rebuilds the intersection with its nullable types made not-null; null when none of them was nullable.
private fun rebuildIntersection(intersection: IntersectionType): IntersectionType? {
    // Example: members [A?, B] give [A made not-null, B], while [A, B] gives null, so callers move
    // on to their next option.
    val intersectedType = intersection.constituentTypes
        .map { type -> if (type.isNullableType()) type.key.makeNotNullType() else type }
        .takeIf { intersection.constituentTypes.any { it.isNullableType() } }
        ?: return null

    // The alternative is made not-null as well, but on its own it never causes a rebuild.
    val alternativeType = intersection.alternative()
        ?.let { if (it.isNullableType()) it.key.makeNotNullType() else it }

    return IntersectionType(intersectedType).withAlternative(newAlternative = alternativeType)
}

/**
 * Get not-nullable version of type
 */
fun TypeBase.makeNotNullType(definitelyNotNullAvoidComplexOptimization: Boolean = false): TypeBase {
    return DefinitelyNotNullType.makeDefinitelyNotNullOrNull(this, definitelyNotNullAvoidComplexOptimization)
        ?: getNotNullSubstitute()
        ?: this.withNullability(false)
}

private fun AbstractType.getNotNullSubstitute(): KotlinType? {
    return when (val cnst = this.constructorDescriptor) {
        is IntersectionType -> rebuildIntersection(cnst)?.createType()
        else -> null
    }
}

fun KotlinType.makeNotNullSimpleType(definitelyNotNullAvoidComplexOptimization: Boolean = false): KotlinType {
    return DefinitelyNotNullType.makeDefinitelyNotNullOrNull(this, definitelyNotNullAvoidComplexOptimization)
        ?: getNotNullSubstitute()
        ?: this.withMarkedNullability(false)
}

/**
 * Classifier types come back unchanged and abbreviatedType is dropped; only other types get
 * wrapped.
 */
fun KotlinType.createAbbreviate(abbreviatedType: KotlinType): KotlinType =
    if (this.isClassifierType) this
    else AbbreviatedSimpleType(this, abbreviatedType)

/**
 * Copies every field as it is except isProjectionNotNull, which is forced to true;
 * isMarkedNullable keeps its old value.
 */
fun CapturedType.makeDefinitelyNotNull(): CapturedType =
    CapturedType(
        captureStatus,
        constructorType,
        lowerType,
        attributes,
        isMarkedNullable,
        isProjectionNotNull = true
    )
