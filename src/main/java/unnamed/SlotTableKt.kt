package unnamed

import java.util.ArrayList

/**
 * The data anchor of [currentGroup] offset by its node and data key bits, or the size of
 * [groups] when [currentGroup] lies past its end.
 */
private fun computeGroupSize(
    groups: IntArray,
    currentGroup: Int
): Int {
    val data = currentGroup * Group_Fields_Size
    // Past the last group, the array size is returned instead of reading beyond the array.
    if (data >= groups.size) return groups.size
    // shr 29 keeps the node and data key bits. For example, both set gives 3, which counts as 2,
    // so the result is the anchor plus 2.
    return groups[data + DataAnchor_Offset] + decodeCountValue(groups[data + GroupInfo_Offset] shr 29)
}

/**
 * True if [currentGroup] has the mark bit or the aux bit set.
 */
private fun hasMarkOrAux(
    groups: IntArray,
    currentGroup: Int
) = groups[currentGroup * Group_Fields_Size + GroupInfo_Offset] and (MarkBit_Mask or AuxBit_Mask) != 0

/**
 * True if [currentGroup] has the mark bit set.
 */
private fun hasMarkBit(
    groups: IntArray,
    currentGroup: Int
) = groups[currentGroup * Group_Fields_Size + GroupInfo_Offset] and MarkBit_Mask != 0

/**
 * The number of set bits in a three-bit flag value.
 */
private fun decodeCountValue(
    count: Int
) = when (count) {
    // Counts the set bits of a value 0..7; for example, 6 (110) gives 2. Any other input,
    // including 7, negatives and values above 7, yields 3, so callers shift the higher flag bits
    // away first.
    0 -> 0
    1 -> 1
    2 -> 1
    3 -> 2
    4 -> 1
    5 -> 2
    6 -> 2
    else -> 3
}

/**
 * The index of the anchor to the start of the data for the group
 */
private fun loadDataAnchor(
    groups: IntArray,
    currentGroup: Int
) = groups[currentGroup * Group_Fields_Size + DataAnchor_Offset]

/**
 * Returns the entry of [slots] at [location], or null if there is none.
 */
private fun findSlotAt(
    slots: ArrayList<Label>,
    location: Int,
    effectiveSize: Int
): Label? {
    // Only an exact location match returns an entry; a miss yields null rather than a neighbour.
    val index = binarySearchSlots(slots, location, effectiveSize)
    return if (index >= 0) slots[index] else null
}

/**
 * The size of the group information fields in the groups array. Each group occupies five ints:
 * key, group info, parent anchor, object index and data anchor.
 */
private const val Group_Fields_Size = 5

/**
 * Constants used to access and manipulate groups in the [groups] array.
 */

/**
 * An offset to the group's key.
 */
private const val Key_Offset = 0

/**
 * An offset to the group's info word. This contains the node, data key, data, aux and mark bits
 * and the data size in the low 26 bits.
 */
private const val GroupInfo_Offset = 1

/**
 * An offset the parent group's anchor
 */
private const val ParentAnchor_Offset = 2

/**
 * An offset to the group's object index.
 */
private const val ObjectKey_Offset = 3

/**
 * An offset to the slot that contains the data slot anchor.
 */
private const val DataAnchor_Offset = 4

/**
 * A mask to access the node bit
 */
private const val NodeBit_Mask: Int = 0x40000000

/**
 * A mask to access the data key bit
 */
private const val DataKeyBit_Mask: Int = 0x20000000

/**
 * A mask to access the data bit
 */
private const val DataBit_Mask: Int = 0x10000000

/**
 * A mask to access the mark bit.
 */
private const val MarkBit_Mask: Int = 0x4000000

/**
 * A mask to access aux bit.
 */
private const val AuxBit_Mask: Int = 0x8000000

/**
 * A mask to access the data size
 */
private const val SlotCount_Mask: Int = 0x3ffffff

/**
 * The number of bits to shift to reach the node, data key and data bits
 */
private const val Slot_Shift = 28

/**
 * The number of bits to shift to reach the node bit
 */
private const val DataPos_Shift = 30


/**
 * Set the parent anchor of [currentGroup] to [anchor].
 */
internal fun setParentAnchor(groups: IntArray, currentGroup: Int, anchor: Int) =
    writeParentAnchor(groups, currentGroup, anchor)

/**
 * The data anchor of [currentGroup] offset by its node and data key bits, or the size of
 * [groups] when [currentGroup] lies past its end.
 */
internal fun groupSize(groups: IntArray, currentGroup: Int): Int =
    computeGroupSize(groups, currentGroup)

/**
 * True if [currentGroup] has the mark bit or the aux bit set.
 */
internal fun hasMark(
    groups: IntArray,
    currentGroup: Int
) = hasMarkOrAux(groups, currentGroup)

/**
 * True if [currentGroup] has the mark bit set.
 */
internal fun hasMarkBit2(
    groups: IntArray,
    currentGroup: Int
) = hasMarkBit(groups, currentGroup)

/**
 * The number of set bits in a three-bit flag value.
 */
internal fun decodeCount(count: Int) = decodeCountValue(count)

/**
 * The index of the anchor to the start of the data for the group
 */
internal fun getDataAnchor(
    groups: IntArray,
    currentGroup: Int
) = loadDataAnchor(groups, currentGroup)

/**
 * Returns the entry of [slots] at [location], or null if there is none.
 */
internal fun findSlot(
    slots: ArrayList<Label>,
    location: Int,
    effectiveSize: Int
) = findSlotAt(slots, location, effectiveSize)

/**
 * Returns the whole info word, including the data size in the low 26 bits, not only the flag bits.
 */
internal fun getFlags(
    groups: IntArray,
    currentGroup: Int,
): Int = readFlags(groups, currentGroup)

internal fun getObjectIndex(
    groups: IntArray,
    currentGroup: Int
): Int = readObjectIndex(groups, currentGroup)

internal fun hasData(groups: IntArray, currentGroup: Int): Boolean =
    hasDataBit(groups, currentGroup)

internal fun hasAux(
    groups: IntArray,
    currentGroup: Int
): Boolean = hasAuxBit(groups, currentGroup)

internal fun hasDataKey(
    groups: IntArray,
    currentGroup: Int
) = hasDataKeyBit(groups, currentGroup)

/**
 * Write a new group entry at [currentGroup].
 */
internal fun writeEntry(
    groups: IntArray,
    currentGroup: Int,
    key: Int,
    isNode: Boolean,
    hasDataKey: Boolean,
    hasData: Boolean,
    parentAnchor: Int,
    dataAnchor: Int
) = writeEntryFields(
    groups,
    currentGroup,
    key,
    isNode,
    hasDataKey,
    hasData,
    parentAnchor,
    dataAnchor
)

internal fun isNode(
    groups: IntArray,
    currentGroup: Int
): Boolean = isNodeBit(groups, currentGroup)

internal fun getKey(groups: IntArray, currentGroup: Int): Int = readKey(groups, currentGroup)

internal fun insertionPoint(
    slots: ArrayList<Label>,
    location: Int,
    effectiveSize: Int
) = insertionPointOf(slots, location, effectiveSize)

/**
 * Return the data size stored for [currentGroup]
 */
internal fun getDataSize(groups: IntArray, currentGroup: Int): Int =
    readDataSize(groups, currentGroup)

/**
 * The index of the anchor to the start of the data for the group
 */
internal fun dataAnchorOf (
    groups: IntArray,
    currentGroup: Int
) = readDataAnchor(groups, currentGroup)

/**
 * The data anchor of [currentGroup] offset past its node slot, if any.
 */
internal fun getDataEnd(groups: IntArray, currentGroup: Int): Int =
    computeDataEnd(groups, currentGroup)

/**
 * The parent anchor of [currentGroup]
 */
internal fun getParentAnchor(
    groups: IntArray,
    currentGroup: Int
) = readParentAnchor(groups, currentGroup)

/**
 * Returns the raw encoded result, negative on a miss, unlike insertionPoint.
 */
internal fun searchSlots(
    slots: ArrayList<Label>,
    location: Int,
    effectiveSize: Int
) = binarySearchSlots(slots, location, effectiveSize)

/**
 * Counts the node, data key and data bits after the data anchor, with no bounds check.
 */
internal fun getEnd(groups: IntArray, currentGroup: Int) = computeEnd(groups, currentGroup)

/**
 * Set the mark bit for [currentGroup].
 */
internal fun setMark(groups: IntArray, currentGroup: Int, value: Boolean) =
    writeMarkBit(groups, currentGroup, value)

/**
 * Set the data anchor for [currentGroup] to [anchor].
 */
internal fun setDataAnchor(
    groups: IntArray,
    currentGroup: Int,
    anchor: Int
) = writeDataAnchor(groups, currentGroup, anchor)

/**
 * Set the object index of [currentGroup] to [addr].
 */
internal fun setObjectIndex(
    groups: IntArray,
    currentGroup: Int,
    addr: Int
) = writeObjectIndex(groups, currentGroup, addr)

/**
 * Set whether the [currentGroup] group has an associated aux data object.
 */
internal fun setAux(groups: IntArray, currentGroup: Int, value: Boolean) =
    writeAuxBit(groups, currentGroup, value)

/**
 * Set the data size of [currentGroup] to [value]
 */
internal fun setDataSize(groups: IntArray, currentGroup: Int, value: Int) =
    writeDataSize(groups, currentGroup, value)

/**
 * Write the parent anchor into the parent anchor slot of [currentGroup].
 */
private fun writeParentAnchor(
    groups: IntArray,
    currentGroup: Int,
    parentAnchor: Int
) = groups.set(currentGroup * Group_Fields_Size + ParentAnchor_Offset, parentAnchor)

/**
 * Write [dataSlotCount] into the low bits of the group info of [currentGroup], keeping the flags.
 */
private fun writeDataSize(groups: IntArray, currentGroup: Int, dataSlotCount: Int) {
    // A size outside the low 26 bits would overwrite the aux and mark flags, so it is rejected.
    // until also excludes 0x3ffffff itself.
    runtimeCheck(dataSlotCount in 0 until SlotCount_Mask)
    val index = currentGroup * Group_Fields_Size + GroupInfo_Offset
    // Clears only the size bits and ORs in the new count, so the node, data key, data, aux and
    // mark flags are kept.
    groups[index] = dataSlotCount or (groups[index] and SlotCount_Mask.inv())
}

/**
 * Write [anchor] into the data anchor slot of [currentGroup].
 */
private fun writeDataAnchor(groups: IntArray, currentGroup: Int, anchor: Int) =
    groups.set(currentGroup * Group_Fields_Size + DataAnchor_Offset, anchor)

/**
 * Write [index] into the object slot of [currentGroup].
 */
private fun writeObjectIndex(groups: IntArray, currentGroup: Int, index: Int) {
    // Object indexes are never negative.
    runtimeCheck(index >= 0)
    groups[currentGroup * Group_Fields_Size + ObjectKey_Offset] = index
}

private fun readParentAnchor(groups: IntArray, currentGroup: Int): Int =
    groups[currentGroup * Group_Fields_Size + ParentAnchor_Offset]

/**
 * Converts a miss back to its insertion point; for example, -3 becomes 2. A hit returns its own
 * index.
 */
private fun insertionPointOf(
    slots: ArrayList<Label>,
    location: Int,
    effectiveSize: Int
) = binarySearchSlots(slots, location, effectiveSize).let { index ->
    if (index < 0) -(index + 1) else index
}

/**
 * shr 30 leaves only the node bit, so the end is the anchor plus one for a node, otherwise the
 * anchor itself.
 */
private fun computeDataEnd(groups: IntArray, currentGroup: Int) =
    readDataAnchor(groups, currentGroup) + decodeCountValue(
        readFlags(groups, currentGroup) shr DataPos_Shift
    )

private fun readDataSize(
    groups: IntArray,
    currentGroup: Int
) = readFlags(groups, currentGroup) and SlotCount_Mask

private fun readDataAnchor(
    groups: IntArray,
    currentGroup: Int
) = groups[currentGroup * Group_Fields_Size + DataAnchor_Offset]

/**
 * slots must be sorted by effective location. Returns the matching index, or -(insertion point +
 * 1) on a miss, so a miss is always negative. An empty list gives -1.
 */
private fun binarySearchSlots(
    slots: ArrayList<Label>,
    location: Int,
    effectiveSize: Int
): Int {
    var low = 0
    var high = slots.size - 1

    while (low <= high) {
        val mid = (low + high).ushr(1) // safe from overflows
        // A negative location counts back from effectiveSize. For example, -3 with effectiveSize
        // 10 compares as 7.
        val midVal = slots[mid].location.let { loc ->
            if (loc < 0) loc + effectiveSize else loc
        }
        val cmp = midVal.compareTo(location)

        if (cmp < 0)
            low = mid + 1
        else if (cmp > 0)
            high = mid - 1
        else
            return mid // key found
    }
    // The encoding keeps insertion point 0 distinct from a hit at 0, giving -1 rather than 0.
    return -(low + 1)  // key not found
}

private fun readKey(groups: IntArray, currentGroup: Int): Int =
    groups[currentGroup * Group_Fields_Size + Key_Offset]

private fun isNodeBit(groups: IntArray, currentGroup: Int): Boolean =
    groups[currentGroup * Group_Fields_Size + GroupInfo_Offset] and NodeBit_Mask != 0

/**
 * Sets or clears only the mark bit; the other flags and the data size are kept.
 */
private fun writeMarkBit(groups: IntArray, currentGroup: Int, value: Boolean) {
    val index = currentGroup * Group_Fields_Size + GroupInfo_Offset
    if (value) {
        groups[index] = groups[index] or MarkBit_Mask
    } else {
        groups[index] = groups[index] and MarkBit_Mask.inv()
    }
}

private fun hasDataKeyBit(groups: IntArray, currentGroup: Int): Boolean =
    groups[currentGroup * Group_Fields_Size + GroupInfo_Offset] and DataKeyBit_Mask != 0

private fun hasDataBit(groups: IntArray, currentGroup: Int): Boolean =
    groups[currentGroup * Group_Fields_Size + GroupInfo_Offset] and DataBit_Mask != 0

/**
 * The object index stored for [currentGroup].
 */
private fun readObjectIndex(
    groups: IntArray,
    currentGroup: Int
): Int = groups[currentGroup * Group_Fields_Size + ObjectKey_Offset]

private fun readFlags(groups: IntArray, currentGroup: Int): Int =
    groups[currentGroup * Group_Fields_Size + GroupInfo_Offset]

/**
 * True if [currentGroup] holds some auxiliary data.
 */
private fun hasAuxBit(groups: IntArray, currentGroup: Int): Boolean =
    groups[currentGroup * Group_Fields_Size + GroupInfo_Offset] and AuxBit_Mask != 0

/**
 * Sets or clears only the aux bit; the mark bit and the data size are kept.
 */
private fun writeAuxBit(groups: IntArray, currentGroup: Int, value: Boolean) {
    val index = currentGroup * Group_Fields_Size + GroupInfo_Offset
    if (value) {
        groups[index] = groups[index] or AuxBit_Mask
    } else {
        groups[index] = groups[index] and AuxBit_Mask.inv()
    }
}

/**
 * Fill all five fields of [currentGroup]; the object index starts at zero.
 */
private fun writeEntryFields(
    groups: IntArray,
    currentGroup: Int,
    key: Int,
    isNode: Boolean,
    hasDataKey: Boolean,
    hasData: Boolean,
    parentAnchor: Int,
    dataAnchor: Int
) {
    val nodeBit = if (isNode) NodeBit_Mask else 0
    val dataKeyBit = if (hasDataKey) DataKeyBit_Mask else 0
    val dataBit = if (hasData) DataBit_Mask else 0
    val base = currentGroup * Group_Fields_Size
    groups[base + Key_Offset] = key
    // The aux and mark bits start cleared and the data size starts at zero; only the three given
    // flags are set.
    groups[base + GroupInfo_Offset] = nodeBit or dataKeyBit or dataBit
    groups[base + ParentAnchor_Offset] = parentAnchor
    // The object index always starts at zero; setObjectIndex assigns it later.
    groups[base + ObjectKey_Offset] = 0
    groups[base + DataAnchor_Offset] = dataAnchor
}

/**
 * The data anchor of [currentGroup] offset by its node, data key and data bits.
 */
private fun computeEnd(groups: IntArray, currentGroup: Int): Int {
    val base = currentGroup * Group_Fields_Size
    // shr 28 keeps the node, data key and data bits as 0..7. For example, node and data set is
    // 0b101 = 5, which counts as 2, so the end is the anchor plus 2. Unlike groupSize there is no
    // bounds check, so currentGroup must lie inside groups.
    return groups[base + DataAnchor_Offset] + decodeCountValue(groups[base + GroupInfo_Offset] shr Slot_Shift)
}
