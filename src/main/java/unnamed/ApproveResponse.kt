package unnamed

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The backend's answer to an approval or a rejection: its error code, none when it was carried out. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ApproveResponse {
    @JsonProperty("error")
    var code: Int = 0

    val approved: Boolean get() = code == 0
}
