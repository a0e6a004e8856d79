/*
 * Adds pretty-printing to JsonWriter: beginBlock and endIndent raise and lower a nesting counter,
 * and newLine writes a separator, a line break, then the configured indent once per level.
 */
package unnamed

class IndentingJsonWriter(
    writer: av5,
    private val json: Json
) : JsonWriter(writer) {

    private var indentLevel = 0

    override fun beginBlock() {
        writeSeparator(true)
        indentLevel++
    }

    override fun endIndent() {
        indentLevel--
    }

    override fun newLine() {
        writeSeparator(false)
        write("\n")
        // With indentLevel 2 and an indent of two spaces, the line starts with four spaces.
        repeat(indentLevel) {
            write(json.configuration.indent)
        }
    }

    override fun endBlock() {
        if (isEmpty()) {
            writeSeparator(false)
        } else {
            newLine()
        }
    }

    override fun writeSpace() {
        writeChar(' ')
    }
}
