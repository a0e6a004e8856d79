package org.nordatra.app.newarch.shareGeoChild.shareChildGeoBottomSheet

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The server's answer to geosharing.createLink without a time: the link that shows the child's location. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ShareChildGeoLinkResponse(@JsonProperty("result") val result: String = "")
