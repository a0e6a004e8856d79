/*
 * Builds a table, indexed by character code, of escape sequences for string output; a null entry
 * means the character is written as is.
 */
package unnamed

/**
 * Size 93 covers codes 0 to 92; backslash, code 92, is the highest entry set.
 */
val ESCAPES: Array<String?> =
    arrayOfNulls<String>(93).apply {
        for (i in 0x00..0x1F)
            this[i] = "\\u${toHexDigit(i shr 12)}${toHexDigit(i shr 8)}${toHexDigit(i shr 4)}${toHexDigit(i)}"

        this['\"'.code] = "\\\""
        this['\\'.code] = "\\\\"
        this['\t'.code] = "\\t"
        this['\b'.code] = "\\b"
        this['\n'.code] = "\\n"
        this['\r'.code] = "\\r"
        this['\u000c'.code] = "\\f"
    }

private fun toHexDigit(i: Int): Char {
    return (i and 0xF).let {
        if (it < 10) '0' + it
        else 'a' + (it - 10)
    }
}
