/*
 * Two extensions that read and set Java reflection accessibility on the reflective members behind
 * a ReadableState, choosing the members by its runtime type. Loader uses field, getter and
 * delegate field; ObservableValue2 uses field and getter; both builders use the property's field
 * and the method. FunctionModifiers uses the method, the caller's member and the extension
 * receiver. Any other type throws UnsupportedOperationException.
 */
package unnamed

import java.lang.reflect.AccessibleObject

/**
 * Returns false as soon as any present member reports it is not accessible, and true otherwise,
 * including when every member is null.
 */
public fun ReadableState<*>.isAccessible(): Boolean {
    if (this is Loader<*>) {
        val property2 = this as ObservableValue2<*>
        // A null member gives null, not false, so it is skipped. For example, a null field with an
        // accessible getter still lets the check continue.
        if (property2.field?.isAccessible() == false) return false
        if (property2.getter?.isAccessible() == false) return false
        // Besides the field and getter, a Loader also checks its delegate field.
        if (getDelegateField()?.isAccessible() == false) return false
    } else if (this is ObservableValue2<*>) {
        val property1 = this
        if (property1.field?.isAccessible() == false) return false
        if (property1.getter?.isAccessible() == false) return false
    } else if (this is ObservableValue2.Builder<*>) {
        if (this.property.field?.isAccessible() == false) return false
        if (this.method?.isAccessible() == false) return false
    } else if (this is Loader.LoaderBuilder<*>) {
        if (this.property.field?.isAccessible() == false) return false
        if (this.method?.isAccessible() == false) return false
    } else if (this is FunctionModifiers) {
        if (this.method?.isAccessible() == false) return false
        // A caller member that is not an AccessibleObject becomes null through the cast, so it
        // counts as absent rather than as a failure.
        if ((this.asCallableImpl()?.caller?.member as? AccessibleObject)?.isAccessible() == false) return false
        if (getExtensionReceiver()?.isAccessible() == false) return false
    } else throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
    return true
}

/**
 * Walks the same branches as isAccessible. Null members are skipped by the safe calls, and an
 * unknown type throws before anything is changed.
 */
fun ReadableState<*>.setAccessible(value: Boolean) {
    if (this is Loader<*>) {
        val property2 = this as ObservableValue2<*>
        property2.field?.setAccessible(value)
        property2.getter?.setAccessible(value)
        getDelegateField()?.setAccessible(value)
    } else if (this is ObservableValue2<*>) {
        val property1 = this
        property1.field?.setAccessible(value)
        property1.getter?.setAccessible(value)
    } else if (this is ObservableValue2.Builder<*>) {
        this.property.field?.setAccessible(value)
        this.method?.setAccessible(value)
    } else if (this is Loader.LoaderBuilder<*>) {
        this.property.field?.setAccessible(value)
        this.method?.setAccessible(value)
    } else if (this is FunctionModifiers) {
        this.method?.setAccessible(value)
        (this.asCallableImpl()?.caller?.member as? AccessibleObject)?.setAccessible(true)
        getExtensionReceiver()?.setAccessible(value)
    } else throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")

}
