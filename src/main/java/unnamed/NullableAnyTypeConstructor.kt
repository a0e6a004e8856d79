/*
 * A projection of the built-ins' nullable Any type: a() returns true, c() returns OUT_VARIANCE,
 * and b returns the same instance for any refiner.
 */
package unnamed

class NullableAnyTypeConstructor(
    kotlinBuiltIns: KotlinBuiltIns
) : TypeProjectionBase() {
    override val type: AbstractType2 = kotlinBuiltIns.nullableAnyType
    override fun a(): Boolean = true
    override fun c(): Variance = Variance.OUT_VARIANCE
    override fun b(kotlinTypeRefiner: KotlinTypeRefiner): TypeProjection {
        return this
    }
}
