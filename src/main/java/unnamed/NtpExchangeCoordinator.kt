package unnamed

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/** One NTP request and its answer over UDP, timed by the reference clock. */
class NtpExchangeCoordinator internal constructor(
    private val referenceClock: TimeoutDurationProvider,
    private val encoder: NtpPacketEncoder,
    private val decoder: BinaryHeaderDecoder,
) {

    /**
     * Sends a request of [version] to [address], again every [retryMillis] until an answer comes;
     * null when none came within [timeoutMillis] or the answer is unusable.
     */
    suspend fun getTime(address: InetSocketAddress, timeoutMillis: Long, retryMillis: Long, version: Byte): NtpExchangeResult? =
        runInterruptible(Dispatchers.IO) {
            DatagramSocket().use { socket ->
                val deadline = System.nanoTime() + timeoutMillis * 1_000_000
                val answer = DatagramPacket(ByteArray(48), 48)
                while (true) {
                    val left = (deadline - System.nanoTime()) / 1_000_000
                    if (left <= 0) return@runInterruptible null
                    val sentAt = UnixTimestamp(referenceClock.getTimeoutMillis()).toNTPTimestamp().ntpTime
                    val request = encoder.encode(NtpPacket(version = version.toInt(), mode = 3, transmitTimestamp = sentAt))
                    socket.send(DatagramPacket(request, request.size, address))
                    socket.soTimeout = minOf(left, retryMillis).coerceAtLeast(1).toInt()
                    try {
                        socket.receive(answer)
                    } catch (e: SocketTimeoutException) {
                        continue
                    }
                    val returnTime = referenceClock.getTimeoutMillis()
                    return@runInterruptible decoder.decode(answer.data)?.let { NtpExchangeResult(returnTime, it) }
                }
                null
            }
        }
}
