/*
 * Converts between a UUID and its text form; malformed strings make fromString throw.
 */
package unnamed

import java.util.UUID

class UuidConverter {

    fun uuidToString(uuid: UUID): String {
        return uuid.toString()
    }

    fun stringToUuid(uuid: String): UUID {
        return UUID.fromString(uuid)
    }
}
