package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The look of a message box: its background and text colours. */
sealed class MessageBoxStyle(val background: Color, val content: Color) {
    class Standard : MessageBoxStyle(Color(0xFF2B2B2B), Color.White)
    class Alert : MessageBoxStyle(Color(0xFFE5484D), Color.White)
}

/** Places a message box at the top of the screen, below the status bar. */
fun Modifier.snackbarPlacement(): Modifier = fillMaxWidth().statusBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp)

/** A message with its icon and, when closable, a close button that calls onClose. */
@Composable
fun MessageBox(
    title: String,
    style: MessageBoxStyle,
    @DrawableRes icon: Int,
    closable: Boolean,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(style.background, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon), contentDescription = null, tint = style.content)
        Text(title, color = style.content, modifier = Modifier.weight(1f).padding(horizontal = 8.dp))
        if (closable) {
            TextButton(onClick = onClose) { Text("✕", color = style.content) }
        }
    }
}
