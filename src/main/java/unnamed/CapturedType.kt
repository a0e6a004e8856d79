/*
 * Models a type whose fields are all read-only, built from an n58 constructor, an optional
 * delegated type, attributes and a nullability flag, with no type arguments. Every altering
 * override returns a new instance, and S0, T0 and U0_2 forward to P0, V0_2 and R0.
 */
package unnamed

class CapturedType(
    val captureStatus: gy0,
    private val constructor: n58,
    val delegatedType: kad?,
    private val attributes: z1d = z1d.b.i(),
    private val isMarkedNullable: Boolean = false,
    val isProjectionNotNull: Boolean = false
) : cjb(), ny0 {

    /**
     * Builds the n58 from the projection and type parameter; the remaining fields keep their
     * defaults.
     */
    constructor(
        captureStatus: gy0,
        delegatedType: kad?,
        projection: h3d,
        typeParameter: z2d
    ) : this(
        captureStatus,
        n58(projection, null, null, typeParameter),
        delegatedType
    )

    override fun N0(): n58 = constructor

    override fun L0(): List<h3d> = emptyList()

    override fun M0(): z1d = attributes

    override fun O0(): Boolean = isMarkedNullable

    override fun p(): pj7 = yn3.a(
        cn3.CAPTURED_TYPE_SCOPE,
        true
    )

    override fun S0(kotlinTypeRefiner: td6): kad = P0(kotlinTypeRefiner)

    override fun T0(newAttributes: z1d): kad = V0_2(newAttributes)

    override fun U0_2(nullable: Boolean): cjb = R0(nullable)

    override fun V0_2(newAttributes: z1d): cjb = CapturedType(
        captureStatus,
        N0(),
        delegatedType,
        newAttributes,
        isMarkedNullable,
        isProjectionNotNull
    )

    /**
     * Unlike V0_2, this resets isProjectionNotNull to false.
     */
    override fun R0(nullable: Boolean): CapturedType = CapturedType(
        captureStatus,
        N0(),
        delegatedType,
        attributes,
        nullable,
        false
    )

    /**
     * Refines the constructor and any delegated type. The projection flag is not passed, so it
     * goes back to false.
     */
    override fun P0(kotlinTypeRefiner: td6): CapturedType = CapturedType(
        captureStatus,
        N0().b(kotlinTypeRefiner),
        delegatedType?.let { kotlinTypeRefiner.h_3(it).Q0() },
        attributes,
        isMarkedNullable
    )

}
