/*
 * Overrides the base computation only for s26 attributes, choosing a projection from the w26
 * value; any other attribute goes to the superclass.
 */
package unnamed

class FlexibleTypeUpperBoundEraser : yl3() {

    override fun a(
        parameter: z2d,
        typeAttr: zl3,
        typeParameterUpperBoundEraser: f3d,
        erasedUpperBound: nd6
    ): h3d {
        if (typeAttr !is s26) {
            return super.a(parameter, typeAttr, typeParameterUpperBoundEraser, erasedUpperBound)
        }
        // When i() is false, the attribute is first passed through l with INFLEXIBLE before the
        // when below reads g().
        val typeParameterModifiedAttr = if (!typeAttr.i()) typeAttr.l(w26.INFLEXIBLE) else typeAttr

        return when (typeParameterModifiedAttr.g()) {
            w26.INFLEXIBLE, w26.FLEXIBLE_UPPER_BOUND -> {
                if (!parameter.n().d()) {
                    j3d(kid.INVARIANT, dx2.j(parameter).H())
                } else {
                    // A non-empty parameter list on the erased bound's N0() gives an OUT
                    // projection of that bound; otherwise a4d.t builds the result.
                    if (erasedUpperBound.N0().parameters.isNotEmpty()) {
                        j3d(kid.OUT_VARIANCE, erasedUpperBound)
                    } else {
                        a4d.t(parameter, typeParameterModifiedAttr)
                    }
                }
            }
            w26.FLEXIBLE_LOWER_BOUND -> j3d(kid.INVARIANT, erasedUpperBound)
        }
    }

}
