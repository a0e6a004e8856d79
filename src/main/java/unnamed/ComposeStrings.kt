/*
 * Resolves a string resource ID during composition, taking Resources from a composition local; it
 * only reads locals and emits no UI, so it can be read-only.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

@Composable
@ReadOnlyComposable
fun getString(@StringRes id: Int): String {
    // Read only to subscribe to this composition local
    AndroidCompositionLocals_androidKt.f().current
    val resources = AndroidCompositionLocals_androidKt.g().current.resources
    return resources.getString(id)
}
