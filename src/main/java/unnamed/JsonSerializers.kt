package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/**
 * Decodes a [T] instance from [reader] using given [json] instance and [deserializer].
 *
 * The whole input has to be consumed; the lexer is released afterwards.
 */
internal fun <T> decodeFromReader(
    json: Json,
    deserializer: DeserializationStrategy<T>,
    reader: JsonReader,
): T {
    val lexer = ReaderLexer(reader)
    return try {
        val input = StreamingJsonDecoder(json, WriteMode.OBJ, lexer, deserializer.descriptor, null)
        val result = input.decodeSerializableValue(deserializer)
        // Trailing content after the value makes decoding fail instead of being ignored.
        lexer.expectEof()
        result
    } finally {
        // This runs in finally, so the lexer is released even when decoding or the EOF check
        // throws.
        lexer.release()
    }
}

internal fun <T> encodeToWriter(
    json: Json,
    writer: TextWriter,
    serializer: SerializationStrategy<T>,
    value: T
) {
    val encoder = StreamingJsonEncoder(
        writer,
        json,
        WriteMode.OBJ,
        arrayOfNulls(WriteMode.entries.size)
    )
    encoder.encodeSerializableValue(serializer, value)
}
