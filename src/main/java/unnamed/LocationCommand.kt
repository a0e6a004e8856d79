/*
 * Maps each location command to a fixed short id and back again. START and STOP use 1 and 2, and
 * the other entries run without gaps from 10 to 35, so ids 3 to 9 have no command. Callers turn a
 * received id into a command with fromId and send the id field of a command.
 */
package unnamed

enum class LocationCommand(val id: Short) {
    START(1),
    STOP(2),
    UPDATE_PRODUCER_CONFIGURATION(10),
    UPDATE_SAFE_ZONE(11),
    SET_COORDINATES(12),
    LIVE_ON(13),
    LIVE_OFF(14),
    GET_GEO(15),
    GET_RETRY(16),
    COORDINATE_NOT_CHANGED(17),
    COORDINATE_EMPTY(18),
    CHILD_CLOSED_CONNECTION(19),
    CHILD_ESTABLISHED_CONNECTION(20),
    TOKEN_EXPIRED(21),
    CLIENT_STATE(22),
    GIVE_ME_MORE_COORDINATES(23),
    COORDINATES_ACCEPTED(24),
    SET_OFFLINE_COORDINATES(25),
    OFFLINE_COORDINATES_ACCEPTED(26),
    ALL_OFFLINE_COORDINATE_SEND(27),
    UPDATE_FEATURE(28),
    EVENT(29),
    PRODUCER_CONNECTED(30),
    PRODUCER_DISCONNECTED(31),
    UPDATE_CONSUMER_CONFIGURATION(32),
    CUSTOM_COMMAND(33),
    COORDINATE_FILTER_STATE(34),
    GIVE_ME_DEBUG_INFO(35),
    ;

    companion object {
        /**
         * Scans all entries in order and returns null for an id with no entry, for example 5,
         * which falls between STOP and 10.
         */
        fun fromId(id: Short) = values().firstOrNull { it.id == id }
    }
}
