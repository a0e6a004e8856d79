/*
 * Extension functions that lower or raise the case of a string's first characters. They either
 * treat only the ASCII letters 'A'..'Z' as capitals or use Kotlin's Unicode-aware checks.
 * decapitalizeLeadingUppercase lowers a whole run of leading capitals, using two private helpers
 * whose Boolean picks between those two behaviours.
 */
package unnamed

fun String.capitalizeFirst(): String {
    if (isEmpty()) return this
    val ch = this[0]
    // fastpath
    if (ch !in 'a'..'z') return this
    return ch.uppercaseChar().toString() + substring(1)
}

fun String.decapitalizeFirst(): String {
    if (isEmpty()) return this
    val ch = this[0]
    // fastpath
    if (ch !in 'A'..'Z') return this
    return ch.lowercaseChar().toString() + substring(1)
}

fun String.decapitalizeLeadingUppercase(appendable: Boolean): String {
    if (isEmpty()) return this
    if (isUpperCaseAt(0, appendable).not()) return this

    if (length == 1) {
        return if (appendable) this.decapitalizeFirst() else this[0].lowercaseChar().toString() + substring(1)
    }

    // A single leading capital, as in "Ab", lowers only the first char, giving "ab".
    if (isUpperCaseAt(1, appendable).not()) {
        return this[0].lowercaseChar().toString() + substring(1)
    }

    // Finds the first non-capital and steps back one, so the last capital of the run stays upper:
    // "URLParser" finds index 4, dec gives 3, and the result is "url" + "Parser". "ABC" finds
    // none, so the whole string becomes "abc".
    var endingPrefixIndex = indices.find {
        isUpperCaseAt(it, appendable).not()
    }?.dec()

    val prefix = if (endingPrefixIndex != null) {
        substring(0, endingPrefixIndex).lowercaseAsciiOrLocale(appendable)
    } else {
        lowercaseAsciiOrLocale(appendable)
    }

    return prefix + substring(endingPrefixIndex ?: length)
}

private fun String.isUpperCaseAt(index: Int, ascii: Boolean): Boolean {
    val char = this[index]
    return if (ascii) {
        char in 'A'..'Z'
    } else {
        char.isUpperCase()
    }
}

private fun String.lowercaseAsciiOrLocale(ascii: Boolean): String {
    return if (ascii) {
        toAsciiLowerCase()
    } else {
        lowercase()
    }
}

/**
 * Characters outside 'A'..'Z' are copied unchanged, so the default locale never affects the
 * result.
 */
fun String.toAsciiLowerCase(): String {
    return buildString(length) {
        this@toAsciiLowerCase.forEach {
            val ch = if (it in 'A'..'Z') it.lowercaseChar() else it
            append(ch)
        }
    }
}
