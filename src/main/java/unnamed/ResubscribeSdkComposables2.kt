/*
 * Holds fixed composable lambdas for a close-chat confirmation: a white close icon, a title, a
 * question, and Yes and No labels. The button labels are RowScope extensions, so they match a
 * Material3 button's content slot. Keeping them in an object means each lambda is a single shared
 * instance.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ResubscribeSdkComposables2 {
    val CloseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = Color.White,
        )
    }

    val YesButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "Yes")
    }

    val NoButtonText: @Composable RowScope.() -> Unit = {
        Text(text = "No")
    }

    val CloseChatTitle: @Composable () -> Unit = {
        Text(text = "Close Chat?")
    }

    val SureToClose: @Composable () -> Unit = {
        Text(text = "Are you sure you want to close the chat?")
    }
}
