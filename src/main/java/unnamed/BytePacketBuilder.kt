/*
 * Holds bytes in the pooled buffer chain kept by BytePacketBuilderBase and turns them into an
 * Input with build(). The append overrides cast the base result so chained calls keep this type,
 * and size, pool and isEmpty read the base's state.
 */
package unnamed

import java.nio.ByteBuffer

public class BytePacketBuilder(pool: InstanceHolder<Buffer2> = Buffer2.borrow()) :
    BytePacketBuilderBase(pool) {

    val size: Int get() = size()
    val pool: InstanceHolder<Buffer2> get() = pool()

    override fun flushBuffer() {
    }

    override fun writeBuffer(source: ByteBuffer, offset: Int, length: Int) {
    }

    fun isEmpty(): Boolean = size() == 0

    override fun append(value: Char): BytePacketBuilder = super.append(value) as BytePacketBuilder

    override fun append(value: CharSequence?): BytePacketBuilder =
        super.append(value) as BytePacketBuilder

    override fun append(value: CharSequence?, startIndex: Int, endIndex: Int): BytePacketBuilder =
        super.append(value, startIndex, endIndex) as BytePacketBuilder

    /**
     * Reads size before taking the head. With no head buffer it returns Input.Empty; otherwise the
     * chain, its byte count and the pool go into a new Input.
     */
    fun build(): Input {
        val size = size
        val buffers = head()
        if (buffers == null) return Input.Empty

        return Input(buffers, size, pool())
    }

    override fun toString(): String {
        return "BytePacketBuilder[0x${hashCode()}]"
    }
}
