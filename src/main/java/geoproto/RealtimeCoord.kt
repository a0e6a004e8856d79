package geoproto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf
import kotlinx.serialization.protobuf.ProtoNumber

// The geo protocol's realtime coordinates message (protobuf), written from its readers; the field
// numbers are not known and follow the order the readers name the fields in.

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class Location(
    @ProtoNumber(1) val latitude: Double = 0.0,
    @ProtoNumber(2) val longitude: Double = 0.0,
    @ProtoNumber(3) val accuracy: Float = 0f,
    @ProtoNumber(4) val speed: Float = 0f
)

/** A batch of points; ts is the batch's time in epoch seconds. */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class Coord(
    @ProtoNumber(1) val ts: Long = 0,
    @ProtoNumber(2) val locationsList: List<Location> = emptyList()
)

/** What a SET_COORDINATES frame carries. */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class RealtimeCoord(
    @ProtoNumber(1) val producerExternalKey: String = "",
    @ProtoNumber(2) val coord: Coord = Coord(),
    @ProtoNumber(3) val millisecondsToNextCoord: Long = 0
) {
    fun toByteArray(): ByteArray = ProtoBuf.encodeToByteArray(this)

    companion object {
        @JvmStatic
        fun parseFrom(bytes: ByteArray): RealtimeCoord = ProtoBuf.decodeFromByteArray(bytes)
    }
}
