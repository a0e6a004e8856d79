package unnamed

/**
 * Serializer for [z6d], an inline array of [y6d] values backed by a short array.
 */
object b7d : qo9<y6d, z6d, a7d>(po0.H(y6d.b)) {

    override fun z6d.e(): Int {
        return size
    }

    override fun r(): z6d {
        return z6d(0)
    }

    override fun h(decoder: yt1, index: Int, builder: a7d, checkIndex: Boolean) {
        // Each element is read as a short and wrapped in y6d.
        builder.e(y6d(decoder.w(descriptor, index).n()))
    }

    override fun z6d.k(): a7d {
        return a7d(this)
    }

    override fun u(encoder: au1, content: z6d, size: Int) {
        for (i in 0 until size) {
            // Only the first size elements are written, each as a short.
            encoder.C(descriptor, i).t(content[i].toShort())
        }
    }
}
