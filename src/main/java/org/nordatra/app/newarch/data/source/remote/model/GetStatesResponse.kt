package org.nordatra.app.newarch.data.source.remote.model

import com.google.gson.annotations.SerializedName

/**
 * user.getStates's answer (written from UserStateRepository's reads): a child's states, each of a type
 * (`ClientStateType`'s names), on or off, the safe zone it names ("0" for none), the indoor value and its time.
 */
data class GetStatesResponse(
    @SerializedName("result")
    val result: States?
) {
    data class States(
        @SerializedName("states")
        val states: List<State>
    )

    data class State(
        @SerializedName("type")
        val type: String,
        @SerializedName("status")
        val status: Boolean,
        @SerializedName("safeZoneId")
        val safeZoneId: String,
        @SerializedName("indoorStateValue")
        val indoorStateValue: Int,
        @SerializedName("dateTime")
        val dateTime: String
    )
}
