/*
 * Picks an indenting writer when pretty printing is configured, else a plain one.
 */
package unnamed

fun createJsonWriter(sb: TextWriter, json: Json): JsonWriter {
    return if (json.configuration.prettyPrint) {
        IndentingJsonWriter(sb, json)
    } else {
        JsonWriter(sb)
    }
}
