/*
 * Builds a 48-byte NTP packet. Only the first byte (version and mode) and the transmit timestamp
 * in bytes 40 to 47 are filled; all other bytes stay zero.
 */
package unnamed

import kotlin.time.Duration

class NtpPacketEncoder {

    /**
     * Big-endian: the most significant byte comes first, so 1 ns encodes as seven zero bytes then
     * 0x01.
     */
    private fun Duration.toBytes(): ByteArray = inWholeNanoseconds.let {
        byteArrayOf(
            ((it shr 56) and 0xff).toByte(),
            ((it shr 48) and 0xff).toByte(),
            ((it shr 40) and 0xff).toByte(),
            ((it shr 32) and 0xff).toByte(),
            ((it shr 24) and 0xff).toByte(),
            ((it shr 16) and 0xff).toByte(),
            ((it shr 8) and 0xff).toByte(),
            (it and 0xff).toByte()
        )
    }

    fun encode(ntpPacket: NtpPacket): ByteArray {
        val packet = ByteArray(48)
        // Version goes in bits 3 to 5 and mode in the low bits; version 3 with mode 3 gives 27
        // (0x1B).
        packet[0] = (ntpPacket.version shl 3 or 0 or ntpPacket.mode).toByte()
        // The transmit timestamp occupies bytes 40..47
        var offset = 40

        ntpPacket.transmitTimestamp.toBytes().forEach {
            packet[offset++] = it
        }

        return packet
    }

}
