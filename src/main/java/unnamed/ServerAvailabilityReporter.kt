/*
 * Diagnoses failed network requests and reports them to a problems-log endpoint. log and report
 * hand each failure to a single background thread, where sendReport first filters out expected
 * failures. It then resolves the request host, pings it, tries a TLS connection on port 443 and
 * folds the results into a bit code. postReport URL-encodes the fields as a form, appends them as
 * a query string to the problems-log URL and sends a GET. Any send error is logged and swallowed.
 */
package unnamed

import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.EOFException
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InterruptedIOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import org.nordatra.network.HttpClientProvider
import org.nordatra.network.ServerAvailabilityProblemsLogger
import org.nordatra.urls.domain.UrlsProvider
import timber.log.Timber

/**
 * getUserId is called on the worker thread when the report is built, so each report carries the
 * user id current at that moment.
 */
class ServerAvailabilityReporter(
    httpClientProvider: HttpClientProvider,
    private var getUserId: () -> String?,
    private val appVersion: String,
    private val legacyApiUrlProvider: UrlsProvider,
    private val isDebug: Boolean
) : ServerAvailabilityProblemsLogger {
    /**
     * Built on first use, from the client without the failed-request interceptor, so a report that
     * fails is not reported again. The cache is off so every report goes to the network, and each
     * phase times out after 10 seconds.
     */
    private val httpClient: OkHttpClient by lazy {
        httpClientProvider.getWithoutFailedRequestInterceptor().newBuilder()
            .cache(null)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }
    /**
     * One worker thread means reports run one at a time in submission order, and the blocking
     * ping, socket and HTTP calls stay off the caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Caps text at 300 characters; it is applied to the stack trace sent as debugMessage.
     */
    private fun truncateQuery(query: String): String = when {
        query.length > 300 -> query.substring(0, 300)
        else -> query
    }

    /**
     * Yields null for a null throwable, otherwise the full printed stack trace captured through a
     * PrintWriter over a StringWriter.
     */
    private fun stackTraceOf(throwable: Throwable?) = throwable?.let {
        StringWriter().run {
            it.printStackTrace(PrintWriter(this, true))
            buffer.toString()
        }
    }

    /**
     * Runs the system ping once against the address and waits for it. The result is true only on
     * exit status 0, and false if the process cannot start or the wait is interrupted.
     */
    private fun pingAddress(address: InetAddress) = try {
        Runtime.getRuntime()
            .exec("ping -c 1 " + address.hostAddress)
            .waitFor() == 0
    } catch (e: Exception) {
        false
    }

    /**
     * Opens a socket to port 443 with the default TLS factory and closes it right after the check;
     * any exception while creating it gives false.
     */
    private fun canConnectTls(address: InetAddress) = try {
        SSLSocketFactory.getDefault().createSocket(address, 443).run {
            isConnected.also {
                close()
            }
        }
    } catch (e: Exception) {
        false
    }

    /**
     * Known benign cases return false: web-socket EOFs, a 403 on the web-socket upgrade, missed
     * pong timeouts, file-not-found, interrupted IO, closed sockets and cancellation. Order
     * matters, because every subclass branch must precede IOException, which would catch them all.
     * A null throwable falls to else and is reported.
     */
    private fun shouldReport(throwable: Throwable?) = when (throwable) {
        is EOFException -> stackTraceOf(throwable)?.contains("RealWebSocket") != true
        is ProtocolException -> throwable.message != "Expected HTTP 101 response but was \'403 Forbidden\'"
        is SocketTimeoutException -> throwable.message?.contains("sent ping but didn't receive pong within") != true
        is FileNotFoundException -> false
        is InterruptedIOException -> false
        is SocketException -> throwable.message != "Socket closed"
        is IOException -> throwable.message != "Canceled"
        else -> true
    }

    private fun sendReport(exception: Throwable?, url: String, responseCode: Int, method: String?) {
        if (!shouldReport(exception)) return

        var host = ""
        var urlForService = ""

        try {
            val parse = Uri.parse(url)
            // Only host and path are kept, so scheme, query parameters and fragment never reach
            // the log.
            urlForService = parse.host.orEmpty() + parse.path.orEmpty()
            host = parse.host.orEmpty()
        } catch (e: Exception) {
            // Если не получается распарсить, это не страшно.
            urlForService = ""
        }

        val address = resolveHost(host)
        val domainWasResolved = address != null
        // Ping and TLS checks run only when the host resolved; with no address both stay false.
        val isReachable = address?.run(::pingAddress) == true
        val connectionWasSuccess = address?.run(::canConnectTls) == true
        // 0 stands for no response, so 503 marks the response invalid, while 0 and 200 do not.
        val isInvalidResponse = responseCode != 200 && responseCode != 0
        // The innermost cause's stack trace is sent rather than the wrapper's.
        val debugMessage = stackTraceOf(exception?.let { getRootCause(it) })
        postReport(
            isInvalidResponse, domainWasResolved, isReachable, connectionWasSuccess,
            responseCode, getUserId(), debugMessage, method, urlForService
        )
    }

    /**
     * Takes the first returned address; an unresolvable host or any other error gives null, which
     * sendReport treats as not resolved.
     */
    private fun resolveHost(host: String) = try {
        InetAddress.getAllByName(host)[0]
    } catch (e: Exception) {
        null
    }

    private fun postReport(
        isInvalidResponse: Boolean, domainWasResolved: Boolean, isReachable: Boolean,
        connectionWasSuccess: Boolean, httpCode: Int, userId: String?, debugMessage: String?,
        method: String?, url: String
    ) {
        // With no log URL configured, nothing is sent.
        if (legacyApiUrlProvider.getApiProblemsLogUrl().isBlank()) return
        // code is a 4-bit mask: 8 for an invalid response, 4 for resolved, 2 for a successful ping
        // and 1 for a TLS connection. For example, a 500 from a host that resolves and accepts TLS
        // but ignores ping gives 8|4|1 = 13.
        var code = if (isInvalidResponse) 0x8 else 0x0
        if (domainWasResolved) {
            code = code or 0x4
        }
        if (isReachable) {
            code = code or 0x2
        }
        try {
            if (connectionWasSuccess) {
                code = code or 0x1
            }
            val buffer = Buffer()
            // If building the body fails, the buffer stays empty and the request still goes out
            // without those fields.
            try {
                buffer.run {
                    FormBody.Builder().apply {
                        add("code", code.toString() + "")
                        add("appVersion", appVersion)
                        add("device", "1")
                        add("locale", Locale.getDefault().toString())
                        userId?.let { add("userId", it) }
                        // A zero or negative httpCode is omitted, so a request with no response
                        // sends no httpCode.
                        if (httpCode > 0) add("httpCode", "$httpCode")
                        debugMessage?.let { add("debugMessage", truncateQuery(it)) }
                        method?.let { add("method", it) }
                        add("url", url)
                    }.build().writeTo(buffer)
                }
            } catch (e: Exception) {
                Timber.tag("ServerAvailability").e(getRootCause(e), "Can't form request body for logging server availability problems")
            }
            // The form body is written as URL-encoded key=value pairs joined by &, which become
            // the query string after /?.
            val uri = legacyApiUrlProvider.getApiProblemsLogUrl() + "/?" + buffer.readString(Charset.forName("UTF-8"))
            // The response is closed at once because its body is never read.
            FirebasePerfOkHttpClient.execute(
                httpClient.newCall(
                    Request.Builder().url(uri).build()
                )
            ).close()
        } catch (e: Exception) {
            // Only debug builds attach the root cause to the warning.
            if (isDebug) {
                Timber.tag("ServerAvailability").w(getRootCause(e), "Can't send server availability problems request")
            } else {
                Timber.tag("ServerAvailability").w("Can't send server availability problems request")
            }
        }
    }

    /**
     * Follows cause links until one has none and returns that throwable; a throwable with no cause
     * returns itself.
     */
    fun getRootCause(throwable: Throwable) = throwable.run {
        var cause = throwable
        while (true) {
            cause = cause.cause ?: break
        }
        cause.let { it }
    }

    fun isDebug() = isDebug

    /**
     * Returns immediately, while diagnosis and sending happen later on the executor thread.
     */
    fun report(responseCode: Int, exception: Throwable?, method: String?, url: String) {
        executor.execute {
            sendReport(exception, url, responseCode, method)
        }
    }

    /**
     * Forwards unchanged to report, so interface callers get the same asynchronous behaviour.
     */
    override fun log(code: Int, throwable: Throwable?, method: String?, url: String) =
        report(code, throwable, method, url)

    companion object
}
