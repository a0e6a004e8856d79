/*
 * Turns a SocketData frame into a RemoteCommandData by its command id. Some ids map straight to a
 * Command or to Start and Stop. Others decode the payload bytes through protobuf parseFrom, the
 * injected LocationDataMapper or the StateParser. Each decoding path returns Invalid, tagged with
 * its command, when the payload is null. The caller's sequence number is carried only into Start,
 * Stop, Coordinates and the producer connect and disconnect results.
 */
package unnamed

import zaldatia.AndroidConsumerConfig
import zaldatia.CustomPayload
import geoproto.ProducerConnected
import geoproto.ProducerDisconnected

class SocketDataMapper(private val locationDataMapper: LocationDataMapper, private val stateMapper: StateParser) {

    /**
     * The when has no else branch, so every LocationCommand value is listed here, and a new value
     * will not compile until it gets a branch.
     */
    fun toMessage(sequence: Long, socketData: SocketData): RemoteCommandData {
        return when (socketData.commandId) {
            LocationCommand.CUSTOM_COMMAND -> parseCustomCommand(socketData)
            LocationCommand.PRODUCER_CONNECTED -> parseProducerConnected(sequence, socketData)
            LocationCommand.PRODUCER_DISCONNECTED -> parseProducerDisconnected(sequence, socketData)
            LocationCommand.SET_COORDINATES -> parseCoordinates(sequence, socketData)
            LocationCommand.CLIENT_STATE -> parseClientState(socketData)
            // Start and Stop need no payload and carry only the sequence.
            LocationCommand.START -> RemoteCommandData.Start(sequence)
            LocationCommand.STOP -> RemoteCommandData.Stop(sequence)
            // These ids need no decoding: any payload is dropped and only the command id is kept.
            LocationCommand.UPDATE_PRODUCER_CONFIGURATION -> RemoteCommandData.Command(LocationCommand.UPDATE_PRODUCER_CONFIGURATION)
            LocationCommand.UPDATE_SAFE_ZONE -> RemoteCommandData.Command(LocationCommand.UPDATE_SAFE_ZONE)
            LocationCommand.LIVE_ON -> RemoteCommandData.Command(LocationCommand.LIVE_ON)
            LocationCommand.LIVE_OFF -> RemoteCommandData.Command(LocationCommand.LIVE_OFF)
            // Unlike PRODUCER_DISCONNECTED and PRODUCER_CONNECTED, these two read no payload and
            // use the sequence as the producer key, so sequence 42 gives the key "42".
            LocationCommand.CHILD_CLOSED_CONNECTION -> RemoteCommandData.ProducerDisconnected(sequence, sequence.toString())
            LocationCommand.CHILD_ESTABLISHED_CONNECTION -> RemoteCommandData.ProducerConnected(sequence, sequence.toString())
            LocationCommand.GET_GEO -> RemoteCommandData.Command(LocationCommand.GET_GEO)
            LocationCommand.GET_RETRY -> RemoteCommandData.Command(LocationCommand.GET_RETRY)
            LocationCommand.COORDINATE_NOT_CHANGED -> RemoteCommandData.Command(LocationCommand.COORDINATE_NOT_CHANGED)
            LocationCommand.COORDINATE_EMPTY -> RemoteCommandData.Command(LocationCommand.COORDINATE_EMPTY)
            LocationCommand.TOKEN_EXPIRED -> RemoteCommandData.Command(LocationCommand.TOKEN_EXPIRED)
            LocationCommand.GIVE_ME_MORE_COORDINATES -> RemoteCommandData.Command(LocationCommand.GIVE_ME_MORE_COORDINATES)
            LocationCommand.COORDINATES_ACCEPTED -> RemoteCommandData.Command(LocationCommand.COORDINATES_ACCEPTED)
            LocationCommand.SET_OFFLINE_COORDINATES -> RemoteCommandData.Command(LocationCommand.SET_OFFLINE_COORDINATES)
            LocationCommand.OFFLINE_COORDINATES_ACCEPTED -> RemoteCommandData.Command(LocationCommand.OFFLINE_COORDINATES_ACCEPTED)
            LocationCommand.ALL_OFFLINE_COORDINATE_SEND -> RemoteCommandData.Command(LocationCommand.ALL_OFFLINE_COORDINATE_SEND)
            LocationCommand.UPDATE_CONSUMER_CONFIGURATION -> parseConsumerConfig(socketData)
            LocationCommand.UPDATE_FEATURE -> RemoteCommandData.Command(LocationCommand.UPDATE_FEATURE)
            LocationCommand.EVENT -> RemoteCommandData.Command(LocationCommand.EVENT)
            LocationCommand.COORDINATE_FILTER_STATE -> RemoteCommandData.Command(LocationCommand.COORDINATE_FILTER_STATE)
            LocationCommand.GIVE_ME_DEBUG_INFO -> RemoteCommandData.Command(LocationCommand.GIVE_ME_DEBUG_INFO)
        }
    }

    /**
     * Needs a payload. Protobuf parseFrom throws on malformed bytes instead of returning Invalid,
     * and fields that are not set arrive as proto defaults.
     */
    private fun parseConsumerConfig(socketData: SocketData) = when (val payload = socketData.payload) {
        null -> RemoteCommandData.Invalid(LocationCommand.UPDATE_CONSUMER_CONFIGURATION)
        else -> {
            val config = AndroidConsumerConfig.parseFrom(payload)
            // hideSpeedDelay comes from speedConfig and the nine other timings come from
            // timeConfig, copied one to one with no unit conversion.
            RemoteCommandData.Config(
                ConsumerTimings(
                    hideSpeedDelay = config.speedConfig.hideSpeedDelay,
                    routeCacheExpiration = config.timeConfig.routeCacheExpiration,
                    restLocationDelay = config.timeConfig.restLocationDelay,
                    restLocationInterval = config.timeConfig.restLocationInterval,
                    restStateDelay = config.timeConfig.restStateDelay,
                    restStateInterval = config.timeConfig.restStateInterval,
                    connectionStartDelay = config.timeConfig.connectionStartDelay,
                    connectionStepDelay = config.timeConfig.connectionStepDelay,
                    connectionRandomDelay = config.timeConfig.connectionRandomDelay,
                    connectionMaxDelay = config.timeConfig.connectionMaxDelay,
                ),
            )
        }
    }

    /**
     * Returns Coordinates stamped with the caller's sequence.
     */
    private fun parseCoordinates(sequence: Long, socketData: SocketData) =
        when (val payload = socketData.payload) {
            null -> RemoteCommandData.Invalid(LocationCommand.SET_COORDINATES)
            else -> {
                // There are two ways to get Invalid here: no payload, or the location mapper
                // returning null.
                when (val location = locationDataMapper.parseRealtimeCoord(payload)) {
                    null -> RemoteCommandData.Invalid(LocationCommand.SET_COORDINATES)
                    else -> RemoteCommandData.Coordinates(sequence, location)
                }
            }
        }

    /**
     * The payload is an envelope whose inner bytes must be valid UTF-8. That text becomes the
     * CustomCommand; otherwise the result is Invalid.
     */
    private fun parseCustomCommand(socketData: SocketData): RemoteCommandData {
        val payload = socketData.payload

        return if (payload != null) {
            // CustomPayload.parseFrom throws on malformed bytes, so only a missing payload or
            // non-UTF-8 inner bytes give Invalid.
            val customPayload = CustomPayload.parseFrom(payload)
            val protoBytes = customPayload.payload

            // Checking first keeps toStringUtf8 from replacing invalid byte sequences with
            // replacement characters.
            if (protoBytes.isValidUtf8()) {

                val fullData = protoBytes.toStringUtf8()
                fullData.run {
                    RemoteCommandData.CustomCommand(this)
                }
            } else {
                RemoteCommandData.Invalid(LocationCommand.CUSTOM_COMMAND)
            }
        } else {
            RemoteCommandData.Invalid(LocationCommand.CUSTOM_COMMAND)
        }
    }

    /**
     * The producer key comes from the decoded ProducerConnected message, not from the sequence as
     * with CHILD_ESTABLISHED_CONNECTION.
     */
    private fun parseProducerConnected(sequence: Long, socketData: SocketData): RemoteCommandData {
        val payload = socketData.payload

        return if (payload != null) {
            val message = ProducerConnected.parseFrom(payload)
            RemoteCommandData.ProducerConnected(sequence, message.producerExternalKey)
        } else {
            RemoteCommandData.Invalid(LocationCommand.PRODUCER_CONNECTED)
        }
    }

    /**
     * Маппинг [geoproto.ProducerDisconnected] в [RemoteCommandData.ProducerDisconnected]
     */
    private fun parseProducerDisconnected(
        sequence: Long,
        socketData: SocketData
    ): RemoteCommandData {
        // Mirrors parseProducerConnected, reading producerExternalKey from the
        // ProducerDisconnected message.
        val payload = socketData.payload
        return if (payload != null) {
            val message = ProducerDisconnected.parseFrom(payload)
            RemoteCommandData.ProducerDisconnected(sequence, message.producerExternalKey)
        } else {
            RemoteCommandData.Invalid(LocationCommand.PRODUCER_DISCONNECTED)
        }
    }


    /**
     * Маппинг состояния клиента в [RemoteCommandData.ClientState]
     */
    private fun parseClientState(socketData: SocketData): RemoteCommandData {
        // The bytes are passed to StateParser.fromBytes as they are; nothing here catches an
        // exception from it, so it reaches the caller.
        val payload = socketData.payload
        return if (payload != null) {
            RemoteCommandData.ClientState(stateMapper.fromBytes(payload))
        } else {
            RemoteCommandData.Invalid(LocationCommand.CLIENT_STATE)
        }
    }

}
