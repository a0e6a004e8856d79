/*
 * Reimplements filterNotNull and joinToString for List using index access; joinToString builds
 * into a StringBuilder through joinToInternal, which writes prefix, elements with separators, an
 * optional truncation marker and postfix.
 */
package unnamed

/**
 * Presized to the input size, since at most that many elements survive.
 */
fun <T : Any> List<T?>.filterNotNull(): List<T> {
    val list = ArrayList<T>(size)
    for (index in 0 until size) {
        val element = get(index)
        if (element != null) {
            list.add(element)
        }
    }
    return list
}

public fun <T> List<T>.joinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): String {
    return joinToInternal(StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString()
}

private fun <T, A : Appendable> List<T>.joinToInternal(
    buffer: A,
    separator: CharSequence,
    prefix: CharSequence,
    postfix: CharSequence,
    limit: Int,
    truncated: CharSequence,
    transform: ((T) -> CharSequence)?
): A {
    buffer.append(prefix)
    var count = 0
    for (index in 0 until size) {
        val element = get(index)
        // The count rises before the limit check, so a separator is appended even for the element
        // that breaks the loop; e.g. limit 2 on [a, b, c] gives "a, b, ...".
        if (++count > 1) buffer.append(separator)
        if (limit < 0 || count <= limit) {
            buffer.appendElement(element, transform)
        } else break
    }
    // True only when the loop stopped past a non-negative limit; a negative limit never truncates.
    if (limit in 0..<count) buffer.append(truncated)
    buffer.append(postfix)
    return buffer
}

private fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // A null element matches CharSequence? and goes to Appendable.append as null, which writes
        // the text null.
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
