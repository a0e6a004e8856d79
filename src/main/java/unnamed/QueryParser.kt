/*
 * Parses a URL query string into Parameters. It splits on '&' into at most limit entries, and
 * splits each entry on its first '=' into a name and a value. parseQueryPairs scans the characters
 * once, tracking where the current entry starts and where its first '=' is. addQueryParam trims
 * whitespace with trimStart and trimEnd and decodes each part if asked before appending it.
 */
package unnamed

fun parseQueryString(
    query: String,
    startIndex: Int = 0,
    limit: Int = 1000,
    decode: Boolean = true
): Parameters = if (startIndex > query.lastIndex) {
    // A startIndex past the end, including any start on an empty string, gives empty Parameters.
    Parameters.empty()
} else {
    val builder = ParametersBuilder()
    builder.parseQueryPairs(query, startIndex, limit, decode)
    builder.build()
}


private fun ParametersBuilder.parseQueryPairs(
    query: String,
    startIndex: Int,
    limit: Int,
    decode: Boolean
) {
    var entriesCount = 0

    var entryFirst = startIndex
    var lastEqualIndex = -1

    for (index in startIndex..query.lastIndex) {
        // The limit is checked before each character. With limit 2, "a=1&b=2&c=3" stops after
        // adding a and b, and the check after the loop skips c.
        if (entriesCount == limit) {
            return
        }

        val char = query[index]
        if (char == '&') {
            addQueryParam(query, entryFirst, lastEqualIndex, index, decode)

            entriesCount++

            entryFirst = index + 1
            lastEqualIndex = -1

            continue
        }

        // Only the first '=' splits the entry, so "k=a=b" gives name k and value a=b.
        if (char == '=' && lastEqualIndex == -1) {
            lastEqualIndex = index
        }
    }

    if (entriesCount == limit) {
        return
    }

    addQueryParam(query, entryFirst, lastEqualIndex, query.length, decode)
}

private fun ParametersBuilder.addQueryParam(
    query: String,
    nameIndex: Int,
    equalIndex: Int,
    endIndex: Int,
    decode: Boolean
) {
    // An entry with no '=' such as "flag" is added with an empty value list. Blank entries, as in
    // "&&", add nothing.
    if (equalIndex == -1) { // no value
        val nameStart = trimStart(nameIndex, endIndex, query)
        val nameEnd = trimEnd(nameStart, endIndex, query)

        if (nameEnd > nameStart) {
            val name = if (decode) query.decodeComponent(nameStart, nameEnd, formUrlEncode = false) else query.substring(nameStart, nameEnd)
            appendAll(name, emptyList())
        }

        return
    }

    val nameStart = trimStart(nameIndex, equalIndex, query)
    val nameEnd = trimEnd(nameStart, equalIndex, query)

    if (nameEnd > nameStart) {
        val name = if (decode) query.decodeComponent(nameStart, nameEnd, formUrlEncode = false) else query.substring(nameStart, nameEnd)
        val valueStart = trimStart(equalIndex + 1, endIndex, query)
        val valueEnd = trimEnd(valueStart, endIndex, query)

        val value = if (decode) query.decodeComponent(valueStart, valueEnd, formUrlEncode = true) else query.substring(valueStart, valueEnd)
        append(name, value)
    }
}

private fun trimEnd(start: Int, end: Int, text: CharSequence): Int {
    var index = end

    while (index > start && text[index - 1].isWhitespace()) {
        index--
    }

    return index
}

private fun trimStart(start: Int, end: Int, query: CharSequence): Int {
    var index = start

    while (index < end && query[index].isWhitespace()) {
        index++
    }

    return index
}
