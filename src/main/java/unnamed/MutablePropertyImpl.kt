/*
 * Mutable property whose setter object is created lazily and exposed through builder; set forwards
 * to that setter's call, and Setter.invoke routes back into the property's set.
 */
package unnamed

import kotlin.LazyThreadSafetyMode

class MutablePropertyImpl<T, V> : PropertyBase<T, V>, BindableProperty<T, V> {

    /**
     * PUBLICATION mode lets several threads build a Setter at the same time, but only one instance
     * is kept and returned to everyone.
     */
    private val setter by lazy(LazyThreadSafetyMode.PUBLICATION) {
        Setter(this)
    }

    constructor(container: ComparatorKt, descriptor: ShapeFillContent) : super(container, descriptor)

    constructor(container: ComparatorKt, name: String, signature: String, boundReceiver: Any?) : super(
        container, name, signature, boundReceiver,
    )

    override val builder: Setter<T, V>
        get() = setter

    fun set(receiver: T, value: V) {
        builder.call(receiver, value)
    }

    class Setter<T, V>(override val property: MutablePropertyImpl<T, V>) :
        PropertyRoot.CallableBase<V>(), BindableProperty.BindableAction {

        fun invokeSetter(receiver: T, value: V) = property.set(receiver, value)

        override fun invoke(p1: T, p2: V) = invokeSetter(p1, p2)

        override fun owner() = property

    }

}
