/*
 * A call-answer request identified only by roomId; equality, hash code and toString all derive
 * from that one string.
 */
package unnamed

class RongRoomConfig(val roomId: String) : CallAnswerRequest {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RongRoomConfig) return false

        if (roomId != other.roomId) return false

        return true
    }

    override fun hashCode(): Int {
        return roomId.hashCode()
    }

    override fun toString(): String {
        return "RongRoomConfig(roomId=$roomId)"
    }
}
