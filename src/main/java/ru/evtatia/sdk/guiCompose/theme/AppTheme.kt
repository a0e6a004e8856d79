package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The UI kit's theme ([u.a]) around [content]; [colors] are its colours. */
object AppTheme {

    val colors: u.Colors
        @Composable get() = u.a.a()

    @Composable
    operator fun invoke(content: @Composable () -> Unit) = MaterialTheme(content = content)
}

/** The theme in force, whose colours the sign-in screens take (see the screens' colour helpers). */
object CurrentTheme
