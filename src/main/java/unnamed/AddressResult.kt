package unnamed

/** An address looked up for a point. */
sealed class AddressResult {
    /** The address the geocoder gave, or the one kept from an earlier answer. */
    data class AddressFromNetwork(val address: String) : AddressResult()
}
