/*
 * Stands for the type constructor of a captured non-invariant type projection. Its single
 * supertype comes from the projection's variance, and its built-ins come from the projection's
 * type. The type parameter is a mutable slot that callers set after construction.
 */
package unnamed

class CapturedTypeConstructor(private val projection: TypeProjection) : DataSourceHolder {
    init {
        // Kotlin assert only runs when JVM assertions are enabled; otherwise an invariant
        // projection passes through unchecked.
        assert(projection.projectionKind != Variance.INVARIANT)
    }

    private var typeParameter: TypeParameter? = null

    fun getTypeParameter(): TypeParameter? = typeParameter

    fun setTypeParameter(typeParameter: TypeParameter?) {
        this.typeParameter = typeParameter
    }

    override val parameters: List<MergePathsContent>
        get() = emptyList()

    /**
     * An out projection yields its own type as the only supertype; any other kind, such as in,
     * yields the nullable Any type from the built-ins. The !! throws if the chosen type is null.
     */
    override val supertypes: Collection<AbstractType2>
        get() = listOf(
            (if (projection.projectionKind == Variance.OUT_VARIANCE) projection.type
            else getBuiltIns2().nullableAnyType)!!
        )

    override fun getDeclarationDescriptor(): Nothing? = null

    override fun isDenotable(): Boolean = false

    override fun getBuiltIns2(): KotlinBuiltIns = projection.type.constructor.builtIns

    override fun getSource(): TypeProjection = projection

    override fun toString(): String = "CapturedTypeConstructor($projection)"

    /**
     * This builds a fresh constructor from the refined projection, so a typeParameter set on this
     * instance is not copied and starts as null.
     */
    override fun refine2(kotlinTypeRefiner: KotlinTypeRefiner): CapturedTypeConstructor =
        CapturedTypeConstructor(projection.refine(kotlinTypeRefiner))
}
