/*
 * Supplies a factory that, given an al1, builds a two-way converter between dk1 and xn. The
 * forward lambda converts the color to a fixed jl1 space and packs its four components into an xn.
 * The reverse lambda clamps each component, rebuilds the color in that fixed space and converts it
 * into the given al1.
 */
package unnamed

private val colorToVector: (al1) -> j1d<dk1, xn> = { colorSpace ->
    oid.a(
        { color: dk1 ->
            val colorVector = dk1.p(color.B(), jl1.a.t())
            val first = dk1.k(colorVector)
            val second = dk1.l(colorVector)
            val third = dk1.m(colorVector)
            val fourth = dk1.n(colorVector)
            // The fourth component is placed first in the xn.
            xn(fourth, first, second, third)
        },
        { vector: xn ->
            dk1.j(
                dk1.p(
                    kk1.a(
                        vector.g().coerceIn(0f, 1f),
                        vector.h().coerceIn(-0.5f, 0.5f),
                        vector.i().coerceIn(-0.5f, 0.5f),
                        vector.f().coerceIn(0f, 1f),
                        jl1.a.t()
                    ),
                    colorSpace
                )
            )
        }
    )
}

fun dk1.a.VectorConverter(): (al1) -> j1d<dk1, xn> = colorToVector
