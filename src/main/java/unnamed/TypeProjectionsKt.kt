/*
 * Chooses a projection for a parameter, either keeping it or wrapping it in j3d, and
 * substituteTypes applies that choice to every projection of a q3d.
 */
package unnamed

internal fun h3d.safeProjection(parameter: z2d?): h3d =
    computeSafeProjection(parameter)

private fun h3d.computeSafeProjection(parameter: z2d?): h3d =
        when {
                    // With no parameter, or an INVARIANT c(), the projection is returned
                    // unchanged.
                    parameter == null || c() == kid.INVARIANT ->
                        this
                    // When the parameter's n() matches c(), the type is wrapped, lazily through
                    // tn6 when a() holds.
                    parameter.n() == c() ->
                        j3d(if (a()) tn6(qv6.e) { type } else type)
                    else ->
                        j3d(typeFromProjection(this))
                }

internal fun typeFromProjection(typeProjection: h3d): nd6 =
            hy0(typeProjection)

internal fun nd6.isSpecialType(): Boolean =
            N0() is jy0

internal fun q3d.substituteTypes(nullable: Boolean = true): q3d =
        when (this) {
            is vl5 ->
                vl5(
                        j(),
                        i().zip(j()).map { (projection, parameter) ->
                        projection.computeSafeProjection(parameter) }.toTypedArray(),
                        nullable
                )
            else ->
                object : qu2(this) {
                    override fun b(): Boolean = nullable
                    override fun e(key: nd6): h3d? =
                        super.e(key)?.let {
                            // A d() result that is not a z2d becomes null, so the projection is
                            // kept unchanged.
                            it.safeProjection(key.N0().d() as? z2d)
                        }
                }
        }
