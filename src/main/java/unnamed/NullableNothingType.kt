/*
 * Wraps a null Void? value, and its type is resolved from the given module.
 */
package unnamed

class NullableNothingType : zz1<Void?>(null) {
    override fun a(module: es7): cjb {
        val type = module.o().J()
        return type
    }
}
