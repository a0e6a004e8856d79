/*
 * Exposes whether an InteractionSource currently holds focus as Compose state. Its interactions
 * are collected inside an effect and passed to FocusedStateCollector, which updates the state.
 */
@file:JvmName("FocusInteractionKt")

package unnamed

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> {
    val isFocused = remember { mutableStateOf(false) }
    // Keyed on the source, so a new source restarts collection with a fresh focus list.
    LaunchedEffect(this) {
        val focuses = mutableListOf<FocusInteraction.Focus>()
        this@collectIsFocusedAsState.interactions.collect(FocusedStateCollector(focuses, isFocused))
    }
    return isFocused
}
