package unnamed

/** Why a request of a screen failed: the server answered with an error, or there is no network. */
enum class ConnectionErrorType {
    SERVER_ERROR,
    NO_INTERNET
}
