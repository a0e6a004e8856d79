package ru.evtatia.sdk.auth.ui.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import ru.evtatia.sdk.guiCompose.theme.u

/** One rule of a password: its text with a check when it is met, a cross when it is not. */
@Composable
fun ValidateTextView(text: String, isValid: Boolean, modifier: Modifier = Modifier) {
    Row(modifier = modifier.semantics(mergeDescendants = true) { selected = isValid }, verticalAlignment = Alignment.CenterVertically) {
        Icon(
            if (isValid) Icons.Filled.Check else Icons.Filled.Close,
            contentDescription = null,
            tint = if (isValid) u.a.a().f().g() else u.a.a().secondaryText,
        )
        Text(text = text, style = u.a.c().c(), modifier = Modifier.padding(start = u.a.b().C()))
    }
}
