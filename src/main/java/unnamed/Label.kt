package unnamed

/**
 * Holds a slot location; [Int.MIN_VALUE] marks it as undefined.
 */
class Label(loc: Int) {
    /**
     * Mutable, so a location can be assigned after the label is created.
     */
    var location = loc

    /** Return true if this location is defined. */
    val isDefined: Boolean get() = location != Int.MIN_VALUE

    fun accept(slots: SlotTable): Int = slots.d(this)

    fun writeTo(writer: SlotWriter): Int = writer.G(this)

    override fun toString(): String =
        super.toString() + "{ location = $location }"
}
