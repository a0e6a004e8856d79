package org.nordatra.routes.data.model

/**
 * The address the geocoder gave for a point; null when it knows none.
 */
data class AddressDto(val address: String?) {

    /** The address's first two parts (the house and the street, as the geocoder puts them first), for one line. */
    val shortAddress: String?
        get() = address?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.take(2)?.joinToString(", ")?.ifEmpty { null }
}
