package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.evtatia.sdk.guiCompose.theme.u

/** The UI kit's buttons: `j` is the primary (accent) button. */
object f {

    @Composable
    fun j(
        text: String,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit,
    ) {
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(containerColor = u.a.a().f().g()),
        ) {
            Text(text = text, style = u.a.c().b())
        }
    }
}
