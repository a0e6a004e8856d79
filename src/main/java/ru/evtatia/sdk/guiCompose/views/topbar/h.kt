package ru.evtatia.sdk.guiCompose.views.topbar

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.evtatia.sdk.guiCompose.theme.u

/** The UI kit's top bars: `k` is a title with a back button. */
object h {

    @Composable
    fun k(title: String, modifier: Modifier = Modifier, onBack: () -> Unit) {
        Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
            Text(text = title, style = u.a.c().b(), modifier = Modifier.padding(end = u.a.b().I()))
        }
    }
}
