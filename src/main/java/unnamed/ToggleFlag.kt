/*
 * Keeps a Boolean in an AtomicBoolean so threads see each other's latest write.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

class ToggleFlag(initialValue: Boolean) {

    private val flag = AtomicBoolean(initialValue)

    fun getFlag(): Boolean = flag.get()

    fun setFlag(value: Boolean) {
        flag.set(value)
    }
}
