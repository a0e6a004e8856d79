package unnamed

class UShortConstant(
    value: Short
) : iad<Short>(value) {
    override fun a(module: es7): AbstractType2 {
        val descriptor = c64.a(module, axb.a.B0)
        // Falls back to an error type when the unsigned type cannot be resolved
        return descriptor?.q() ?: yn3.d(
            xn3.NOT_FOUND_UNSIGNED_TYPE, "UShort"
        )
    }

    override fun toString(): String {
        // toInt widens the short keeping its sign; e.g. b() of 7 gives 7.toUShort().
        return "${b().toInt()}.toUShort()"
    }
}
