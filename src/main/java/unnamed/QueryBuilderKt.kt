/*
 * Appends map entries to a URL as key=value pairs. The separator depends on the URL so far: none
 * after a trailing "?", "&" once a "?" exists, and "?" otherwise. For example, "a" with x=1 and
 * y=2 becomes "a?x=1&y=2". Values are not encoded, and a null map returns the string unchanged.
 */
package unnamed

fun String.appendParams(params: Map<String, Any?>?): String {
    var url = this
    params?.forEach { (key, value) ->
        val separator = when {
            url.endsWith("?") -> ""
            url.contains("?") -> "&"
            else -> "?"
        }
        url = "$url$separator$key=$value"
    }
    return url
}
fun String.appendStringParams(params: Map<String, String>?): String {
    var url = this
    params?.forEach { (key, value) ->
        val separator = when {
            url.endsWith("?") -> ""
            url.contains("?") -> "&"
            else -> "?"
        }
        url = "$url$separator$key=$value"
    }
    return url
}
