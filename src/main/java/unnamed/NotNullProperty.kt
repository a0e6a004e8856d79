package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 *
 * This changes throws  {@link IllegalStateException} when You try to access NonNullProperty before it was initialized.
 */
internal class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {
    /**
     * null means not yet set. setValue accepts only non-null T, so once set it never becomes null
     * again.
     */
    private var value: T? = null

    public override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Reading before any set throws IllegalStateException naming the property.
        return checkNotNull(value) { "Property ${property.name} should be initialized before get." }
    }

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun toString(): String = "NotNullProperty(${if (value != null) "value=$value" else "value not initialized yet"})"
}
