package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.nordatra.app.R

/**
 * Asks whether to delete the child's photo: the first callback deletes, the second closes.
 */
@Composable
fun ChildChangeDeletePhotoDialogContent(onDelete: () -> Unit, onClose: () -> Unit) {
    AntiRemovalScreenLayout(
        title = stringResource(R.string.child_change_delete_photo_title),
        body = {
            Text(
                text = stringResource(R.string.child_change_delete_photo_text),
                style = MaterialTheme.typography.bodyLarge
            )
        },
        buttons = {
            Button(onClick = onDelete, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.child_change_delete_photo_delete))
            }
            TextButton(onClick = onClose, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.child_change_delete_photo_close))
            }
        }
    )
}
