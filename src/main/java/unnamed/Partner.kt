package unnamed

/**
 * A partner's point of sale at one of the map's partner places: the point's id, its metro
 * station and address, the brand, its logo's address (the pin of a lone partner shows it) and the
 * partner's page for this user.
 */
data class Partner(
    val id: Long,
    val metroStation: String?,
    val address: String?,
    val brandName: String?,
    val logo: String?,
    val partnerLink: String,
)
