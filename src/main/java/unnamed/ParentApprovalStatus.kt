package unnamed

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The backend's answer to whether a new parent waits for approval: its error code and the waiting requests. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ParentApprovalStatus {
    @JsonProperty("error")
    var code: Int = 0
    @JsonProperty("result")
    var connections: List<Request>? = null

    /** One new parent's request to join a child's family. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Request {
        var relationId: Long = 0
        var childId: Long = 0
        /** When the new parent connected, in milliseconds. */
        var connectionTime: Long = 0
        var parentRegion: String = ""
        var parentDevice: String = ""
    }
}
