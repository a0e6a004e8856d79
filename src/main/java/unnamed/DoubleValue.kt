/*
 * Constant holding a Double, typed as the module's built-in double type.
 */
package unnamed

class DoubleValue(value: Double) : ConstantValue2<Double>(value) {
    override fun getType(module: ModuleDescriptor) = module.builtIns.doubleType

    override fun toString() = "${value.toDouble()}.toDouble()"
}
