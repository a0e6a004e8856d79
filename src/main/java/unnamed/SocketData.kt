/*
 * Models a binary socket message: a 32-byte header of four shorts and three longs, followed by an
 * optional payload. An instance that is not given a sequence number takes the next value of a
 * counter shared by all instances, which wraps from Short.MAX_VALUE to 0. toByteArray writes the
 * fields in ByteBuffer's default big-endian order. equals and hashCode compare payload contents
 * and header fields but not throwable.
 */
package unnamed

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

class SocketData(
    val commandId: LocationCommand,
    val payload: ByteArray? = null,
    private val headerLength: Short = 32,
    private val commandStatus: Short = 0,
    private val sequenceNumber: Short =
        SequenceFactory { sequenceCounter ->
            sequenceCounter.getAndUpdate {
                // getAndUpdate hands out the old value. At 32767 this instance gets 32767 and the
                // counter resets to 0. Without the reset it would reach 32768, which toShort turns
                // into -32768.
                if (it == Short.MAX_VALUE.toInt()) 0 else it + 1
            }.toShort()
        },
    private val optional1: Long = 0,
    private val optional2: Long = 0,
    private val optional3: Long = 0,
    private val throwable: Throwable? = null,
) {

    companion object SequenceFactory {
        /**
         * The atomic update keeps concurrent constructors from taking the same value between
         * wraps.
         */
        private val sequenceCounter = AtomicInteger()

        /**
         * Lets the default argument call SequenceFactory { ... } with the counter passed in.
         */
        private inline operator fun invoke(
            sequenceProducer: (sequenceCounter: AtomicInteger) -> Short,
        ): Short = sequenceProducer(sequenceCounter)
    }

    fun toByteArray(): ByteArray {
        // The buffer size is fixed at 32 no matter what headerLength holds: 2+2+2+2+8+8+8 = 32
        // bytes.
        val headerSize = 32
        val byteArray = ByteBuffer.allocate(headerSize + (payload?.size ?: 0))
        byteArray.position(0)
        byteArray.putShort(headerLength)
        byteArray.putShort(commandId.id)
        byteArray.putShort(commandStatus)
        byteArray.putShort(sequenceNumber)
        byteArray.putLong(optional1)
        byteArray.putLong(optional2)
        byteArray.putLong(optional3)
        payload?.let { byteArray.put(it) }
        // array() returns the whole backing array. allocate sized it as header plus payload, so
        // every byte is filled.
        return byteArray.array()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SocketData
        // Payloads compare by content, and two null payloads count as equal.
        if (payload != null) {
            if (other.payload == null) return false
            if (!payload.contentEquals(other.payload)) return false
        } else if (other.payload != null) return false
        if (headerLength != other.headerLength) return false
        if (commandId != other.commandId) return false
        if (commandStatus != other.commandStatus) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (optional1 != other.optional1) return false
        if (optional2 != other.optional2) return false
        if (optional3 != other.optional3) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode matches the content-based payload check in equals; throwable is left out
        // of both.
        var result = payload?.contentHashCode() ?: 0
        result = 31 * result + headerLength
        result = 31 * result + commandId.hashCode()
        result = 31 * result + commandStatus
        result = 31 * result + sequenceNumber
        result = 31 * result + optional1.hashCode()
        result = 31 * result + optional2.hashCode()
        result = 31 * result + optional3.hashCode()
        return result
    }

    override fun toString(): String {
        return "SocketData(commandId=$commandId, payload=${payload?.contentToString()}, headerLength=$headerLength, commandStatus=$commandStatus, sequenceNumber=$sequenceNumber, optional1=$optional1, optional2=$optional2, optional3=$optional3, throwable=$throwable)"
    }
}
