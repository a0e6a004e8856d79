package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Snapshot-backed flag; when true, font scaling uses the linear converter.
 */
private val linearFontScalingForced: MutableState<Boolean> = mutableStateOf(false)

/**
 * Reads snapshot state, so observing scopes re-run when the flag changes.
 */
internal fun isLinearFontScalingForced(): Boolean = linearFontScalingForced.value
