/*
 * Adapts kotlinx.serialization Json to okio streams by wrapping a BufferedSource or BufferedSink
 * in reader and writer adapters.
 */
package unnamed

import okio.BufferedSink
import okio.BufferedSource

public fun <T> Json.decodeFrom(
    deserializer: DeserializationStrategy<T>,
    source: BufferedSource
): T {
    return decodeFromReader(deserializer, OkioReader(source))
}

/**
 * Serializes [value] with [serializer] into [sink].
 */
public fun <T> Json.encodeTo(
    serializer: SerializationStrategy<T>,
    value: T,
    sink: BufferedSink
) {
    val jsonWriter = OkioWriter(sink)
    try {
        encodeToWriter(jsonWriter, serializer, value)
    } finally {
        // release runs in finally so the writer is released even when encoding throws.
        jsonWriter.release()
    }
}
