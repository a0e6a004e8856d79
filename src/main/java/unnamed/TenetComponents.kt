package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Button

// The sizes and text styles are a guess: the first commit holds only their calls.
/** The design system's avatar sizes. */
enum class AvatarSize(val sizeDp: Int) { SIZE_100(100) }

/** The mark an avatar carries in its corner. */
enum class AvatarBadge { NONE }

/** An avatar's ring colour, its picture (a file's uri, or none) and whether it is the parent's own. */
class AvatarData(val color: AvatarColor, val url: String?, val isParent: Boolean)

/** A round avatar: the picture at [AvatarData.url], else the first letter of [name] on the avatar's colour. */
@Composable
fun Avatar(data: AvatarData, name: String, size: AvatarSize, badge: AvatarBadge) {
    val picture = remember(data.url) {
        data.url?.let { Uri.parse(it).path }?.let { BitmapFactory.decodeFile(it) }?.asImageBitmap()
    }
    Box(
        modifier = Modifier.size(size.sizeDp.dp).clip(CircleShape).background(Color(data.color.argb)),
        contentAlignment = Alignment.Center,
    ) {
        if (picture != null) {
            Image(picture, contentDescription = name, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            Text(name.take(1).uppercase(), color = Color.White, style = TenetTheme.typography.h3)
        }
    }
}

/** The action at a text field's end: clearing it, or an icon of its own. */
sealed class TextFieldAction(val onClick: () -> Unit) {
    class Clear(onClick: () -> Unit) : TextFieldAction(onClick)
    class Icon(@DrawableRes val icon: Int, onClick: () -> Unit) : TextFieldAction(onClick)
}

/** The design system's text field: [label] over [value], at most [maxLength] characters, with its end action. */
@Composable
fun TenetTextField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLength: Int = Int.MAX_VALUE,
    trailingAction: TextFieldAction? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = { if (it.length <= maxLength) onValueChange(it) },
        modifier = modifier.fillMaxWidth().let { if (focusRequester != null) it.focusRequester(focusRequester) else it },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = keyboardOptions,
        trailingIcon = trailingAction?.let { action ->
            {
                IconButton(onClick = action.onClick) {
                    when (action) {
                        is TextFieldAction.Clear -> Icon(Icons.Filled.Clear, contentDescription = null)
                        is TextFieldAction.Icon -> Icon(painterResource(action.icon), contentDescription = null)
                    }
                }
            }
        },
    )
}

/** The design system's button: filled, outlined or text by [style]; full width unless [wrapContent]. */
@Composable
fun TenetButton(
    text: String,
    size: ButtonSize,
    style: ButtonStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    wrapContent: Boolean = false,
) {
    val buttonModifier = (if (wrapContent) modifier else modifier.fillMaxWidth()).height(size.heightDp.dp)
    when (style) {
        ButtonStyle.PRIMARY, ButtonStyle.ATTENTION -> Button(onClick, buttonModifier, enabled) { Text(text) }
        ButtonStyle.TEXT -> TextButton(onClick, buttonModifier, enabled) { Text(text) }
        else -> OutlinedButton(onClick, buttonModifier, enabled) { Text(text) }
    }
}

/** The design system's alert: [title], [message], one button, and a close mark. */
@Composable
fun TenetAlertDialog(
    title: String,
    message: String,
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    buttonText: String,
    onButtonClick: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onButtonClick) { Text(buttonText) } },
        dismissButton = { IconButton(onClick = onCloseClick) { Icon(Icons.Filled.Close, contentDescription = null) } },
    )
}

/** A spinner over the whole screen while [visible]; [blockTouches] keeps taps off the screen under it. */
@Composable
fun LoadingOverlay(visible: Boolean, blockTouches: Boolean) = ProgressOverlay(visible, blockTouches)

/** The sheet of a photo's sources: the camera, the gallery and, where [onRemove] is given, removing the photo. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhotoSourceBottomSheet(
    onDismiss: () -> Unit,
    onTakePhoto: () -> Unit,
    onChoosePhoto: () -> Unit,
    onRemove: (() -> Unit)?,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            SheetRow(stringResource(org.nordatra.app.R.string.photo_source_camera), onTakePhoto)
            SheetRow(stringResource(org.nordatra.app.R.string.photo_source_gallery), onChoosePhoto)
            onRemove?.let { SheetRow(stringResource(org.nordatra.app.R.string.child_change_delete_photo_delete), it) }
        }
    }
}

@Composable
private fun SheetRow(text: String, onClick: () -> Unit) =
    Text(text, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp))

/** Picks one image from the device's images; the result is its uri, or null when the picker was closed. */
class PickImageContract : ActivityResultContract<Unit, Uri?>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent?.data?.takeIf { resultCode == Activity.RESULT_OK }
}

/** Keeps content below the status bar. */
fun Modifier.topInsetsPadding(): Modifier = statusBarsPadding()

/** Keeps content above the navigation bar. */
fun Modifier.bottomInsetsPadding(): Modifier = navigationBarsPadding()
