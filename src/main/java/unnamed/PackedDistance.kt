package unnamed

/**
 * Packs [distance] into the most significant half of a long and the layer flag into the
 * least significant half.
 */
private fun packDistanceWithLayer(
    distance: Float,
    isInLayer: Boolean
): PackedDistance {
    // toLong sign-extends negative bit patterns, but shl 32 drops those upper bits, leaving
    // exactly the 32 float bits.
    val distanceBits = distance.toBits().toLong()
    val layerBit: Long = if (isInLayer) 1 else 0

    // Pack into most significant half of long.
    val shiftedDistance = distanceBits shl 32

    // Pack into least significant half of long.
    val shiftedLayerBit = layerBit and 0xffffffff

    // Pack and return.
    return PackedDistance(shiftedDistance or shiftedLayerBit)
}

fun packDistance(
    distance: Float,
    inLayer: Boolean
): PackedDistance = packDistanceWithLayer(distance, inLayer)
