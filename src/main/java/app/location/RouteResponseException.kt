/*
 * Failed route response; toString puts the status code before the message.
 */
package app.location

class RouteResponseException(
        private val statusCode: Int,
        message: String
) : Exception(message) {
    override fun toString() = "Invalid route response with code $statusCode: $message"
}
