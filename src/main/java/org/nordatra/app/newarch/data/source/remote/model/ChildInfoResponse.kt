package org.nordatra.app.newarch.data.source.remote.model

import com.google.gson.annotations.SerializedName

/**
 * childinformation.getLastFilledDataByPreviousParents's answer: the child's name and gender as a
 * parent filled them in before (either may be missing).
 */
data class ChildInfoResponse(
    @SerializedName("result")
    val result: Result
) {
    data class Result(
        @SerializedName("name")
        val name: String?,
        @SerializedName("gender")
        val gender: String?
    )
}
