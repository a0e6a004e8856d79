package org.nordatra.support.personalisation.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The quiz's palette: the colours its screens read from [KidControlTheme.colors]. */
@Immutable
internal data class KidControlColors(
    val backgroundPrimary: Color = Color(0xFFFFFFFF),
    val textPrimary: Color = Color(0xFF1B1B1F),
    val iconErrorPrimary: Color = Color(0xFFE5372F),
    val outlineSecondary: Color = Color(0xFFD9D9DE),
)

private val LocalKidControlColors = staticCompositionLocalOf { KidControlColors() }

/** The quiz's theme: Material with the quiz's colours under [KidControlTheme.colors]. */
@Composable
internal fun KidControlTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalKidControlColors provides KidControlColors()) {
        MaterialTheme(content = content)
    }
}

internal object KidControlTheme {
    val colors: KidControlColors
        @Composable
        @ReadOnlyComposable
        get() = LocalKidControlColors.current
}
