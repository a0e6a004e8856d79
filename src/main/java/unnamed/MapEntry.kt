package unnamed

/**
 * Equal to any Map.Entry with an equal key and value. hashCode needs a non-null key and value,
 * because !! throws.
 */
internal class MapEntry<Key, Value>(
    override val key: Key, override var value: Value
) : MutableMap.MutableEntry<Key, Value> {
    override fun setValue(newValue: Value): Value {
        value = newValue
        return value
    }

    override fun hashCode(): Int {
        return 31 * 17 + key!!.hashCode() + value!!.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is Map.Entry<*, *> && other.key == key && other.value == value

    }

    override fun toString(): String {
        return "$key=$value"
    }
}
