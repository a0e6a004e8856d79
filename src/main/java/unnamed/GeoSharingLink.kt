package unnamed

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The server's answer to geosharing.createLink: its error code, and the link that shows the child's location. */
@JsonIgnoreProperties(ignoreUnknown = true)
class GeoSharingLink(
    @JsonProperty("error") val error: Int = 0,
    @JsonProperty("result") val data: Link? = null,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Link(@JsonProperty("link") val link: String = "")

    override fun toString(): String = "GeoSharingLink(error=$error, link=${data?.link})"
}
