package geoproto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf
import kotlinx.serialization.protobuf.ProtoNumber

// The geo protocol's client-state messages (protobuf), written from their readers: the field numbers
// and the order of the state types are not known and are taken in the order the readers name them.

/** The kinds of a child's state that the server reports. */
enum class ClientStateType { ZONE_STATE, SHOW_SPEED, INACTIVE_STATE, MOTION_STATE, PREDICT_STATE, PREDICT_ROUTE_STATE }

/** google.protobuf.Timestamp. */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class Timestamp(@ProtoNumber(1) val seconds: Long = 0, @ProtoNumber(2) val nanos: Int = 0)

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class ClientState(
    @ProtoNumber(1) val type: ClientStateType = ClientStateType.ZONE_STATE,
    @ProtoNumber(2) val status: Boolean = false,
    @ProtoNumber(3) val safeZoneId: Long = 0,
    @ProtoNumber(4) val indoorStateValue: Int = 0,
    @ProtoNumber(5) val dateTime: Timestamp? = null
)

/** One supplier's states, as a CLIENT_STATE frame carries them. */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class ClientStates(
    @ProtoNumber(1) val producerExternalKey: String = "",
    @ProtoNumber(2) val statesList: List<ClientState> = emptyList()
) {
    fun toByteArray(): ByteArray = ProtoBuf.encodeToByteArray(this)

    companion object {
        @JvmStatic
        fun parseFrom(bytes: ByteArray): ClientStates = ProtoBuf.decodeFromByteArray(bytes)
    }
}
