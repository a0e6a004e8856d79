/*
 * Wraps an Int constant whose type is the module's built-in int type.
 */
package unnamed

class IntTypeDescriptor(value: Int) : TypedConstant<Int>(value) {
    override fun getType(module: ModuleDescriptor): TypeBase = module.builtIns.intType
}
