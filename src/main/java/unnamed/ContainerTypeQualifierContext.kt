/*
 * Adapts a resolver context and an optional annotation holder to TypeQualifierContext, so shared
 * qualifier logic can query one container's annotations, defaults, settings and type checks.
 * Type-level hooks cast each TypeMarker to ResolvedType and delegate to static helpers or to the
 * context's components. Container-level hooks return constructor values or read settings. No
 * mutable state is kept, so each answer is recomputed per call.
 */
package unnamed

private class ContainerTypeQualifierContext(
    private val annotationOwner: AnnotationHolder?,
    private val isVarargParameter: Boolean,
    private val containerContext: ResolverContext,
    private val containerApplicabilityType: QualifierApplicability,
    private val forceEnhancement: Boolean = false
) : TypeQualifierContext<AnnotationEntry>() {
    override fun TypeMarker.isNotNullTypeParameter(): Boolean {
        // Unwraps first, so a wrapped type is judged by its underlying type.
        return (this as ResolvedType).unwrap() is NotNullTypeParameterType
    }

    /**
     * True in three cases: an external annotation that is a freshly supported type use; a Java
     * source annotation when strict-mode improvement is off and it is freshly supported in Java or
     * the container applies to type parameter bounds; or a non-null primitive-array type with a
     * type-use qualifier while primitive-array enhancement is disabled. A null type skips the
     * third check.
     */
    override fun AnnotationEntry.forceWarning(type: TypeMarker?): Boolean {
        return (this is ExternalAnnotation && this.isFreshlySupportedTypeUse()) ||
            (this is JavaSourceAnnotation && !isStrictModeImproved() && (this.isFreshlySupportedInJava() || containerApplicability() == QualifierApplicability.TYPE_PARAMETER_BOUNDS)) ||
            (type != null && BuiltInTypes.isPrimitiveArray(type as ResolvedType) && qualifierResolver().isTypeUse(this) && !containerContext.components().settings().enhancePrimitiveArrays())
    }

    override fun qualifierResolver(): TypeQualifierResolver {
        return containerContext.components().annotationTypeQualifierResolver()
    }

    override fun TypeMarker.enhancedForWarnings(): ResolvedType? {
        return TypeEnhancements.enhancementOf(this as ResolvedType)
    }

    override fun typeSystem(): TypeSystemContext {
        return ClassicTypeSystem.DEFAULT
    }

    override fun TypeMarker.typeAnnotations(): Iterable<AnnotationEntry> {
        return (this as ResolvedType).getAnnotations()
    }

    /**
     * A null owner yields an empty list instead of failing.
     */
    override fun containerAnnotations(): Iterable<AnnotationEntry> = annotationOwner?.getAnnotations() ?: emptyList()

    override fun containerApplicability() = containerApplicabilityType

    override fun containerDefaultQualifiers() = containerContext.defaultTypeQualifiers()

    /**
     * True only for a ValueParameter owner whose vararg element type is non-null; a null or other
     * owner gives false.
     */
    override fun isParameterWithVarargType() = annotationOwner is ValueParameter && annotationOwner.varargElementType() != null

    override fun isStrictModeImproved() = containerContext.components().settings().improveInStrictMode()

    override fun TypeMarker.classFqName(): QualifiedName? {
        // Null when no class descriptor is found for the type.
        return TypeClassifiers.classDescriptorOf(this as ResolvedType)?.let { DescriptorNames.fqNameOf(it) }
    }

    override fun forceEnhancement() = forceEnhancement

    override fun TypeMarker.isArrayOrPrimitiveArrayType(): Boolean {
        return BuiltInTypes.isArrayOrPrimitiveArray(this as ResolvedType)
    }

    override fun isVarargParameter() = isVarargParameter

    override fun TypeMarker.isEqual(other: TypeMarker): Boolean {
        return containerContext.components().typeChecker().equalTypes(this as ResolvedType, other as ResolvedType)
    }

    override fun TypeParameterMarker.isFromJava() = this is JavaTypeParameter
}
