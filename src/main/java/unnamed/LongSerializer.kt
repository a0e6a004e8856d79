/*
 * Serializes a Long by writing it with encoder.p and reading it back with decoder.l.
 */
package unnamed

object LongSerializer : ba6<Long> {
    override val descriptor: w5b =
        to9("kotlin.Long", ro9.g_2)

    override fun serialize(encoder: cj3, value: Long) {
        encoder.p(value)
    }

    override fun deserialize(decoder: gl2): Long {
        return decoder.l()
    }
}
