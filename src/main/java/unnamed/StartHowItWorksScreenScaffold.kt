package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Frame of the "how it works" start screens: a top bar with the menu button and, when shown, the
 * support chat button, and the screen's content below it.
 */
@Composable
fun StartHowItWorksScreenScaffold(
    isChatShown: Boolean,
    onMenuClick: () -> Unit,
    onChatClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth()) {
            IconButton(onClick = onMenuClick) {
                Icon(Icons.Filled.Menu, contentDescription = "menu")
            }
            Box(modifier = Modifier.weight(1f))
            if (isChatShown) {
                IconButton(onClick = onChatClick) {
                    Icon(Icons.Filled.Email, contentDescription = "chat")
                }
            }
        }
        content()
    }
}
