package ru.evtatia.sdk.auth.utils

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity

/** Whether the soft keyboard is up, as a state that follows it. */
@Composable
fun keyboardAsState(): State<Boolean> {
    val isUp = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    return rememberUpdatedState(isUp)
}
