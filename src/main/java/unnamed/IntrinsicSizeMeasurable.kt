/*
 * Wraps a measurable so that measure returns a fixed size, calling one of the wrapped size methods
 * chosen by minMax and widthHeight; every other method forwards unchanged.
 */
package unnamed

class IntrinsicSizeMeasurable(
    private val measurable: qv5,
    private val minMax: LimitType,
    private val widthHeight: SizeAxis,
) : ConstrainedMeasurable {

    override fun b(): Any? = measurable.b()

    override fun measure(constraints: Long): ub9 {

        // 32767 stands in for the size along an unbounded axis.
        if (widthHeight == SizeAxis.Width) {

            // For Width, Max calls Q and any other limit calls O, each given e12.m of the
            // constraints; height reuses that same value when e12.i holds.
            val w = if (minMax == LimitType.Max) measurable.Q(e12.m(constraints)) else measurable.O(e12.m(constraints))
            val h = if (e12.i(constraints)) e12.m(constraints) else 32767
            return FixedSizeLayout(w = w, h = h)
        } else {

            // Height mirrors this using e12.n, e12.j, k and K.
            val w = if (e12.j(constraints)) e12.n(constraints) else 32767
            val h = if (minMax == LimitType.Max) measurable.k(e12.n(constraints)) else measurable.K(e12.n(constraints))
            return FixedSizeLayout(w = w, h = h)
        }
    }

    override fun K(width: Int): Int = measurable.K(width)

    override fun Q(height: Int): Int = measurable.Q(height)

    override fun O(height: Int): Int = measurable.O(height)

    override fun k(width: Int): Int = measurable.k(width)
}
