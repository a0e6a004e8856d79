/*
 * Pairs a room id with a producer id; neither field can be null.
 */
package app.location

data class RoomEntity(
        val roomId: Long,

        val producerId: String
)
