package unnamed

/**
 * now() returns the client's held offset without waiting. fetchTime() suspends for a query to
 * time.google.com.
 */
class GoogleNtpTimeSource : TimeSource4 {

    private val ntpClient =
        NtpClient(arrayOf(NtpConfig(serverName = "time.google.com")))

    override fun now(): kotlin.time.a {
        return ntpClient.offset
    }

    override fun refresh() {
        ntpClient.observeResults()
    }

    override suspend fun fetchTime(): kotlin.time.a {
        return ntpClient.fetchOffset()
    }
}
