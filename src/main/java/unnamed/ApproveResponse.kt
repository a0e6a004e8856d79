package unnamed

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The backend's answer to an approval or a rejection: its error code. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ApproveResponse {
    @JsonProperty("error")
    var code: Int = 0
}
