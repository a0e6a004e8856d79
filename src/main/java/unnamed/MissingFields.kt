/*
 * Builds a MissingFieldException naming each descriptor element whose bit is set in goldenMask but
 * clear in seen, and always throws it.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(InternalSerializationApi::class)
fun throwMissingFields(seen: Int, goldenMask: Int, descriptor: SerialDescriptor) {
    val missingFields = mutableListOf<String>()
    // Example: goldenMask 0b101 and seen 0b001 give mask 0b100, so only element 2 is reported.
    var mask = goldenMask and seen.inv()
    for (i in 0 until Int.SIZE_BITS) {
        if (mask and (0b1) != 0) {
            missingFields += descriptor.getElementName(i)
        }
        mask = mask ushr 1
    }
    throw MissingFieldException(missingFields, descriptor.serialName)
}
