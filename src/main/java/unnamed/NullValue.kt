/*
 * Singleton whose c() yields the text null. serializer() returns o56.a, cached on first use and
 * cast to this type.
 */
package unnamed

@g6b(with = o56::class)
object NullValue : u56() {
    override fun c(): String = nullLiteral

    private val nullLiteral = "null"

    private val serializerLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        @Suppress("UNCHECKED_CAST")
        o56.a as ba6<Any>
    }

    fun serializer(): ba6<NullValue> {
        @Suppress("UNCHECKED_CAST")
        return serializerLazy.value as ba6<NullValue>
    }
}
