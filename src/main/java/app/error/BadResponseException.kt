/*
 * Exception whose message joins a response code and its text.
 */
package app.error

class BadResponseException(code: Int, message: String) : Exception("Bad response: $code $message")
