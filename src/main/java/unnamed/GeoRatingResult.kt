package unnamed

import java.io.Serializable

/** The geo rating sheet's answer, posted under "key_result": the stars chosen and the comment typed. */
data class GeoRatingResult(val rating: Int, val comment: String) : Serializable
