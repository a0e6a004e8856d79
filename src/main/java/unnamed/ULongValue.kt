/*
 * Wraps a Long; a resolves a type through c64, falling back to yn3.d with NOT_FOUND_UNSIGNED_TYPE,
 * and toString appends .toULong().
 */
package unnamed

class ULongValue(value: Long) : iad<Long>(value) {
    override fun a(module: es7): nd6 {
        val kClass = c64.a(module, axb.a.D0)
        return kClass?.q()
            ?: yn3.d(xn3.NOT_FOUND_UNSIGNED_TYPE, "ULong")
    }

    override fun toString(): String = "${b()}.toULong()"
}
