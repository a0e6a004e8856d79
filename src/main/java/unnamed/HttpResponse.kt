/*
 * Holds an HTTP response's version, status code and text with its headers.
 */
package unnamed

class HttpResponse(
    val version: CharSequence,
    val statusCode: Int,
    val statusText: CharSequence,
    headers: Headers2,
    builder: RequestBuilder2
) : HeaderBuilderCloseable(headers, builder)
