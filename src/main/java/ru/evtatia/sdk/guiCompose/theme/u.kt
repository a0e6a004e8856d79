package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The UI kit's theme: `u.a` is the theme in force, `a()` its colours, `b()` its spacings and `c()`
 * its text styles.
 */
class u private constructor(
    private val colors: Colors,
    private val spacings: Spacings,
    private val typography: Typography,
) {

    @Composable
    fun a(): Colors = colors

    @Composable
    fun b(): Spacings = spacings

    @Composable
    fun c(): Typography = typography

    /** The colour groups; `f()` is the theme's own (accent) colours. */
    class Colors(private val theme: ThemeColors, val background: Color, val text: Color, val secondaryText: Color) {
        fun f(): ThemeColors = theme
    }

    /** The accent colour group: `g()` is the accent. */
    class ThemeColors(private val accent: Color) {
        fun g(): Color = accent
    }

    /** Spacings of the kit's grid: `C()` 4dp, `I()` 16dp (the screen's side margin), `B()` 24dp, `L()` 32dp. */
    class Spacings {
        fun C(): Dp = 4.dp
        fun I(): Dp = 16.dp
        fun B(): Dp = 24.dp
        fun L(): Dp = 32.dp
    }

    /** Text styles: `b()` body, `c()` caption, `e()` small caption. */
    class Typography {
        fun b(): TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 22.sp)
        fun c(): TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
        fun e(): TextStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    }

    companion object {
        @JvmField
        val a = u(
            Colors(
                ThemeColors(Color(0xFF8B3FFD)),
                background = Color.White,
                text = Color(0xFF1A1A1A),
                secondaryText = Color(0xFF8A8A8E),
            ),
            Spacings(),
            Typography(),
        )
    }
}
