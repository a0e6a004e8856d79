package unnamed

import kotlinx.coroutines.CoroutineScope

// Pipes the input through a channel that maps the engine's exceptions for the request.
fun CoroutineScope.mapInputEngineExceptions(
    input: ByteReader,
    request: HttpRequestData
): ByteReader {
    // On native platforms the stream is returned as is, with no mapping channel.
    if (PlatformFlags.isNative) return input
    val replacement = createMappedChannel(request)
    launchWriter(channel = replacement) {
        try {
            // A copy failure is handed to the input as its cancel cause.
            input.copyTo(replacement)
        } catch (cause: Throwable) {
            input.cancel(cause)
        }
    }
    return replacement
}

// Pipes a channel that maps the engine's exceptions for the request into the output.
fun CoroutineScope.mapOutputEngineExceptions(
    output: ByteChannelWriter,
    request: HttpRequestData
): ByteChannelWriter {
    if (PlatformFlags.isNative) return output
    val replacement = createMappedChannel(request)
    launchWriter(channel = replacement) {
        try {
            replacement.copyTo(output)
        } catch (cause: Throwable) {
            // Closing with the cause lets readers of the replacement see the failure.
            replacement.close(cause)
        }
    }
    return replacement
}
