/*
 * Keeps one boolean flow, starting false, that callers can both read and set.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

class BooleanStateHolder {

    private val flag = MutableStateFlow(false)

    fun flow(): MutableStateFlow<Boolean> = flag
}
