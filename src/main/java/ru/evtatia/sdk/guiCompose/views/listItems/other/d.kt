package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import ru.evtatia.sdk.guiCompose.theme.u

/** The UI kit's list items of other kinds: `g` is a row of text with a check box. */
object d {

    @Composable
    fun g(
        text: String,
        modifier: Modifier = Modifier,
        isChecked: Boolean,
        enabled: Boolean = true,
        textStyle: TextStyle = u.a.c().c(),
        onChange: (Boolean) -> Unit,
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .toggleable(value = isChecked, enabled = enabled, role = Role.Checkbox, onValueChange = onChange)
                .padding(horizontal = u.a.b().I()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The row takes the clicks, so the box itself has no handler.
            Checkbox(
                checked = isChecked,
                onCheckedChange = null,
                enabled = enabled,
                colors = CheckboxDefaults.colors(checkedColor = u.a.a().f().g()),
            )
            Text(text = text, style = textStyle, modifier = Modifier.padding(start = u.a.b().C()))
        }
    }
}
