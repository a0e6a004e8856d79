package org.nordatra.backendstub

import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException

/**
 * A small NTP server on this machine (UDP, a free port) for the app's network clock: each request is
 * answered as a stratum-1 server whose clock runs [clockOffsetMillis] ahead of this machine's, with
 * the request's transmit time as the answer's originate time. [useAsNtpServer] points the app at it.
 */
class NtpStubServer(private val clockOffsetMillis: Long) : Closeable {

    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    val port: Int get() = socket.localPort

    /** The requests answered so far. */
    @Volatile
    var answered = 0
        private set

    fun start(): NtpStubServer = apply {
        Thread({
            val buffer = ByteArray(48)
            while (!socket.isClosed) {
                val request = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(request)
                } catch (e: SocketException) {
                    break
                }
                if (request.length < 48) continue
                val receivedAt = ntpTime(System.currentTimeMillis() + clockOffsetMillis)
                val answer = ByteArray(48)
                // Leap indicator 0, the request's version, mode 4 (server); stratum 1.
                answer[0] = ((buffer[0].toInt() and 0b00111000) or 4).toByte()
                answer[1] = 1
                System.arraycopy(buffer, 40, answer, 24, 8)
                put(answer, 16, receivedAt)
                put(answer, 32, receivedAt)
                put(answer, 40, ntpTime(System.currentTimeMillis() + clockOffsetMillis))
                socket.send(DatagramPacket(answer, answer.size, request.socketAddress))
                answered++
            }
        }, "ntp-stub").apply { isDaemon = true }.start()
    }

    /** The settings as they were before [useAsNtpServer]: [close] puts them back. */
    private var previous = emptyMap<String, String?>()

    /** Points the app's network clock (GoogleNtpTimeSource, when the graph makes it) at this server. */
    fun useAsNtpServer() {
        previous = listOf(NTP_HOST_PROPERTY, NTP_PORT_PROPERTY).associateWith { System.getProperty(it) }
        System.setProperty(NTP_HOST_PROPERTY, InetAddress.getLoopbackAddress().hostAddress)
        System.setProperty(NTP_PORT_PROPERTY, port.toString())
    }

    override fun close() {
        previous.forEach { (name, value) -> if (value == null) System.clearProperty(name) else System.setProperty(name, value) }
        socket.close()
    }

    /** Seconds since 1900 in the upper 32 bits, their fraction in the lower. */
    private fun ntpTime(unixMillis: Long): Long {
        val millis = unixMillis + 2_208_988_800_000L
        return (millis / 1000 shl 32) or ((millis % 1000) * 4_294_967_296L / 1000)
    }

    private fun put(bytes: ByteArray, offset: Int, value: Long) {
        for (i in 0 until 8) bytes[offset + i] = (value shr (56 - 8 * i)).toByte()
    }

    companion object {
        const val NTP_HOST_PROPERTY = "app.ntp.host"
        const val NTP_PORT_PROPERTY = "app.ntp.port"
    }
}
