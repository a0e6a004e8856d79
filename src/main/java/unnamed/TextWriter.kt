package unnamed

/**
 * Contract for writing characters, text, lines and long values to some output.
 */
interface TextWriter {
    fun writeChar(ch: Char)
    fun writeLine(text: String)
    fun write(text: String)
    fun writeLong(value: Long)
}
