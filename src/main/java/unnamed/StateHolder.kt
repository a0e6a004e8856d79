/*
 * Declares the composition local for ScreenLockHandle; reading it with no provider yields null
 * through HolderInitializer.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalScreenLockHandle: ProvidableCompositionLocal<ScreenLockHandle?> =
    compositionLocalOf(defaultFactory = HolderInitializer)
