/*
 * Serializes float arrays element by element with Float.serializer(), decoding each indexed float
 * into a vc4 builder.
 */
package unnamed

import kotlinx.serialization.builtins.serializer

object FloatArraySerializer : qo9<Float, FloatArray, vc4>(Float.serializer()) {

    override fun FloatArray.e(): Int = size

    override fun r(): FloatArray = FloatArray(0)

    override fun h(decoder: yt1, index: Int, builder: vc4, checkIndex: Boolean) {
        builder.e(decoder.u(descriptor, index))
    }

    override fun FloatArray.k(): vc4 = vc4(this)

    override fun u(
        encoder: au1,
        content: FloatArray,
        size: Int
    ) {
        // Writes exactly the first size elements, each at its own index in the descriptor.
        for (i in 0 until size) encoder.F(descriptor, i, content[i])
    }

}
