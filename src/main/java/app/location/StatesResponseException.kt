/*
 * Failed states response; toString puts the status code before the message.
 */
package app.location

class StatesResponseException(
        private val statusCode: Int,
        message: String
) : Exception(message) {
    override fun toString() = "Invalid states response with code $statusCode: $message"
}
