package unnamed

/**
 * 위치와 파트너사 목록을 가진 지점.
 *
 * @property id ID.
 * @property location 위치값.
 * @property partners 파트너사 리스트.
 */
internal data class PartnerGroup(
    val id: String,
    val location: GeoPoint,
    val partners: List<Partner>
) {
    /**
     * Log output names this type Point and prints every partner.
     */
    override fun toString(): String {
        return "Point(id=$id, location=$location, partners=$partners)"
    }
}
