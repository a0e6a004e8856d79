package unnamed

import java.io.File

/**
 * Builds a message from [file], an optional [other] file and an optional [reason].
 */
fun describe(file: File, other: File?, reason: String?): String {
    return buildDescription(file, other, reason)
}

/**
 * Example: a.txt, b.txt and "denied" give "a.txt -> b.txt: denied"; null parts are left out.
 */
private fun buildDescription(file: File, other: File?, reason: String?): String {
    val buffer = StringBuilder(file.toString())
    other?.let { buffer.append(" -> $other") }
    reason?.let { buffer.append(": $it") }
    return buffer.toString()
}
