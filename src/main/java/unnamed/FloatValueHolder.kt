/*
 * Holds an optional float, null until set and after clearValue.
 */
package unnamed

class FloatValueHolder {
    var value: Float? = null
        set(value) {
            field = value
        }

    fun clearValue() {
        value = null
    }
}
