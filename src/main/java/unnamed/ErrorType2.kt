/*
 * Two error kinds a caller can branch on: service failure or no internet.
 */
package unnamed

enum class ErrorType2 {
    SERVICE_ERROR,
    NO_INTERNET
}
