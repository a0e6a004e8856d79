package org.nordatra.app.newarch.service.stickers

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The answer of stickers.list: the envelope's result holds the catalogue's records.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class StickersResponse @JsonCreator constructor(
    @JsonProperty("result") val result: Result
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Result @JsonCreator constructor(
        @JsonProperty("records") val records: List<Record>
    )

    /** One sticker of the catalogue and whom it is for. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Record @JsonCreator constructor(
        @JsonProperty("id") val id: Long,
        @JsonProperty("url") val url: String,
        @JsonProperty("parent") val parent: Boolean,
        @JsonProperty("child") val child: Boolean,
        @JsonProperty("boy") val boy: Boolean,
        @JsonProperty("girl") val girl: Boolean,
        @JsonProperty("legacyId") val legacyId: String?
    )
}
