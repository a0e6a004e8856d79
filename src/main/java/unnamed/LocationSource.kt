package unnamed

/** Where a route point came from: the REST sync or the realtime socket. */
enum class LocationSource {
    REST,
    SOCKET
}
