package unnamed

import java.net.SocketTimeoutException

// Channel that reports a socket timeout as a timeout of the given request
fun createMappedExceptionsChannel(request: HttpRequestData): ByteStreamChannel {
    // Only a SocketTimeoutException, also when wrapped in a cancellation, becomes the ktor timeout
    // tied to the request. A null cause and all other causes pass through unchanged.
    return createByteChannel { cause ->
        if (cause?.unwrapCancellationException() is SocketTimeoutException) {
            io.ktor.client.plugins.SocketTimeoutException(request, cause)
        } else {
            cause
        }
    }
}
