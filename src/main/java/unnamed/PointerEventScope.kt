/*
 * Pointer input scope offering density, view configuration, current time and suspending handler
 * execution.
 */
package unnamed

import androidx.compose.ui.unit.Density

internal interface PointerEventScope : Density {
    val viewConfiguration: ViewConfiguration
    fun getTimeMillis(): Long
    suspend fun <R> runInPointerScope(block: suspend PointerEventHandlerScope.() -> R): R
}
