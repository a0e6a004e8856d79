package unnamed

/** An address the geocoder gave for a point (kept in the address store). */
sealed class AddressResult {
    data class AddressFromNetwork(val address: String) : AddressResult()
}
