/*
 * Exception whose message reports a jwt token response's status code and text.
 */
package app.error

class InvalidJwtTokenException(code: Int, message: String) :
    Exception("Invalid jwt token response with code $code: $message")
