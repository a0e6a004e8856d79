/*
 * Wraps a failed locations response, adding its status code to the toString output.
 */
package app.location

class LocationsResponseException(
        private val statusCode: Int,
        message: String
) : Exception(message) {
    override fun toString() = "Invalid locations response with code $statusCode: $message"
}
