/*
 * Wraps a URL string as an immutable value with data-class equality.
 */
package unnamed

data class UrlAnnotation(val url: String)
