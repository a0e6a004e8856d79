/*
 * Type wrapper that forwards to delegate and builds a new value only when the requested
 * nullability or attributes differ from its own.
 */
package unnamed

abstract class DelegatingSimpleType(
    private val delegate: cjb
) : wu2() {

    override fun W0(): cjb = delegate

    override fun R0(nullable: Boolean): kad = U0(nullable)

    override fun T0(newAttributes: z1d): kad = V0(newAttributes)

    override fun U0(nullable: Boolean): cjb =
        if (nullable == O0()) this
        else W0().U0(nullable).V0(M0())

    /**
     * The check is by identity, so an equal but distinct attributes object still produces a new
     * fjb.
     */
    override fun V0(newAttributes: z1d): cjb =
        if (newAttributes !== M0()) fjb(this, newAttributes) else this

}
