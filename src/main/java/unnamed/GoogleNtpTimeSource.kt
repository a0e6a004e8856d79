package unnamed

import kotlin.time.Duration

/**
 * now() returns the client's held offset without waiting. measure() suspends for a query to
 * time.google.com, or to the server that the settings [NTP_HOST_PROPERTY] and [NTP_PORT_PROPERTY]
 * name (a test's own).
 */
class GoogleNtpTimeSource : TimeSource4 {

    private val ntpClient =
        NtpClient(arrayOf(NtpConfig(
            serverName = System.getProperty(NTP_HOST_PROPERTY) ?: "time.google.com",
            port = Integer.getInteger(NTP_PORT_PROPERTY, 123),
        )))

    override fun now(): Duration? {
        return ntpClient.offset
    }

    override fun refresh() {
        ntpClient.observeResults()
    }

    override suspend fun measure(): Duration {
        return ntpClient.fetchOffset()
    }

    companion object {
        const val NTP_HOST_PROPERTY = "app.ntp.host"
        const val NTP_PORT_PROPERTY = "app.ntp.port"
    }
}
