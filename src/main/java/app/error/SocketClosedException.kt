/*
 * Exception whose message carries a socket's closing status code and reason.
 */
package app.error

class SocketClosedException(code: Int, reason: String) :
    Exception("Socket closed by status $code and message $reason")
