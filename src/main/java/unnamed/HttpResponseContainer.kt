/*
 * Pairs an untyped response value with its expected TypeInfo, compared by both fields.
 */
package unnamed

data class HttpResponseContainer(
    val expectedType: TypeInfo,
    val response: Any
)
