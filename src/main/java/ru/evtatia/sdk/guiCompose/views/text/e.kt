package ru.evtatia.sdk.guiCompose.views.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/** The UI kit's texts: `d` is a plain text in the given style. */
object e {

    @Composable
    fun d(modifier: Modifier, text: String, style: TextStyle) {
        Text(text = text, modifier = modifier, style = style)
    }
}
