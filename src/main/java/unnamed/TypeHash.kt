/*
 * Computes a hash for a serial descriptor from its serial name, its type parameters, and its
 * elements' serial names and kinds, folding each part in with factor 31.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors

@OptIn(ExperimentalSerializationApi::class)
internal fun SerialDescriptor.typeHashCode(typeParams: Array<SerialDescriptor>): Int {
    var result = serialName.hashCode()
    // contentHashCode hashes by array contents, not array identity.
    result = 31 * result + typeParams.contentHashCode()
    val elements = elementDescriptors
    val namesHash = elements.fold(1) { acc, i -> 31 * acc + (i.serialName?.hashCode() ?: 0) }
    val kindsHash = elements.fold(1) { acc, i -> 31 * acc + (i.kind?.hashCode() ?: 0) }
    result = 31 * result + namesHash
    result = 31 * result + kindsHash
    return result
}
