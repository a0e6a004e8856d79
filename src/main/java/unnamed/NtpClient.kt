package unnamed

import kotlinx.coroutines.Job
import okio.Path.Companion.toPath
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * SNTP client that delegates to [SntpClient].
 *
 * @param ntpServers NTP servers to query
 * @param timeout Timeout duration
 * @param cacheFile Cache file location
 */
public class NtpClient(
    private val ntpServers: Array<NtpConfig>,
    private val timeout: Duration = 64.toDuration(DurationUnit.SECONDS),
    private val cacheFile: String? = null,
) {

    /**
     * Built once per client. A null cacheFile gives a null cachePath, and the default timeout is
     * 64 seconds.
     */
    private val delegate = SntpClient(
        ntpServers = ntpServers,
        delay = timeout,
        path = cacheFile?.let {
            it.toPath()
        }
    )

    public suspend fun fetchOffset(): Duration = delegate.blockingEpochTime()

    /**
     * Read from the delegate on every access, so successive reads may differ.
     */
    public val offset: Duration?
        get() = delegate.currentEpochOffset()

    public fun observeResults(): Job = delegate.operationFlow
}
