package unnamed

import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Reads a 48-byte NTP header; shorter input throws, and bytes past 48 are ignored. Short durations
 * are 16.16 fixed point: 0x0001 0x8000 gives 1 s plus 500 ms.
 */
internal class BinaryHeaderDecoder {

    // unsigned value of a byte
    private fun Byte.unsignedByte(): Int =
        toInt().and(0xff)

    /**
     * Masking stops bytes from 0x80 upward from sign-extending: 0xFF gives 255, not -1.
     */
    private fun Byte.unsignedLong(): Long =
        toLong().and(0xff)

    /**
     * The byte is a signed exponent: 0xFA is -6, which gives 2^-6 = 0.015625.
     */
    private fun Byte.pow2(): Double =
        2.0.pow(toInt())

    // decode a short duration
    private fun decodeShortDuration(buffer: ByteArray): Duration =
        ((buffer[0].unsignedByte() shl 8) + buffer[1].unsignedByte()).toDuration(DurationUnit.SECONDS)
            .plus((((buffer[2].unsignedByte() shl 8) + buffer[3].unsignedByte()).toDouble() / 65536 * 1000).toDuration(DurationUnit.MILLISECONDS))

    // decode a long duration
    private fun decodeLongDuration(buffer: ByteArray): Duration =
        buffer[0].unsignedLong().shl(56)
            .or(buffer[1].unsignedLong().shl(48))
            .or(buffer[2].unsignedLong().shl(40))
            .or(buffer[3].unsignedLong().shl(32))
            .or(buffer[4].unsignedLong().shl(24))
            .or(buffer[5].unsignedLong().shl(16))
            .or(buffer[6].unsignedLong().shl(8))
            .or(buffer[7].unsignedLong())
            .toDuration(DurationUnit.NANOSECONDS)

    // decode a binary header
    fun decode(bytes: ByteArray): NtpPacket? {
        // decode the first byte
        val firstByte = bytes[0]

        // leap indicator
        val leapIndicator = (firstByte.toInt().shr(6)) and 0b00000011

        // if this is unsynchronised then abort
        if (leapIndicator == 0b11) {
            return null
        }

        // version
        val version = (firstByte.toInt().shr(3)) and 0b00000111

        // mode
        val mode = firstByte.toInt().and(0b00000111)

        // if the mode isn't a server one then abort
        if (mode != 0b100) {
            return null
        }

        // the stratum
        val stratum = bytes[1].unsignedByte()

        // if the stratum is out of range then abort
        if (stratum >= 16) {
            // In NTP, stratum 16 means unsynchronised and higher values are reserved.
            return null
        }

        // the poll interval
        val pollInterval = bytes[2].pow2().toDuration(DurationUnit.SECONDS)

        // the precision
        val precision = bytes[3].pow2().toDuration(DurationUnit.SECONDS)

        // the root delay
        val rootDelay = decodeShortDuration(bytes.copyOfRange(4, 8))

        // look at root dispersion
        val rootDispersion = decodeShortDuration(bytes.copyOfRange(8, 12));

        // The four bytes are decoded as UTF-8; bytes that are not valid text become replacement
        // characters.
        val referenceId = bytes.copyOfRange(12, 16).decodeToString()

        // Each timestamp is eight big-endian bytes combined into one Long and taken as
        // nanoseconds, the packed value NTPTimestamp reads.
        val referenceTimestamp = decodeLongDuration(bytes.copyOfRange(16, 24))

        val originTimestamp = decodeLongDuration(bytes.copyOfRange(24, 32))

        val receiveTimestamp = decodeLongDuration(bytes.copyOfRange(32, 40))

        val transmitTimestamp = decodeLongDuration(bytes.copyOfRange(40, 48));

        // The arguments are positional in header order, so this list must match NtpPacket's
        // parameter order.
        return NtpPacket(
            leapIndicator,
            version,
            mode,
            stratum,
            pollInterval,
            precision,
            rootDelay,
            rootDispersion,
            referenceId,
            referenceTimestamp,
            originTimestamp,
            receiveTimestamp,
            transmitTimestamp,
        )
    }

    companion object
}
