/*
 * Mutable map entry that equals any Map.Entry with equal key and value, hashes as key hash xor
 * value hash, and returns the old value from setValue.
 */
package unnamed

internal class MapEntry<Key, Value>(
    override val key: Key, override var value: Value
) : MutableMap.MutableEntry<Key, Value> {
    override fun setValue(newValue: Value): Value {
        val oldValue = value
        value = newValue
        return oldValue
    }

    override fun hashCode(): Int {
        // A null key or value makes !! throw here.
        return key!!.hashCode() xor value!!.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is Map.Entry<*, *> && other.key == key && other.value == value

    }

    override fun toString(): String {
        return "$key=$value"
    }
}
