package org.nordatra.routes.data.model

/**
 * The address the geocoder gave for a point; null when it knows none.
 */
data class AddressDto(val address: String?)
