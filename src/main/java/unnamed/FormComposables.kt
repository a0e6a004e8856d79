package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/** The kinds of the form buttons: the main action, or a secondary one (outlined). */
enum class ButtonType {
    PRIMARY,
    SECONDARY;

    companion object {
        /** A feed card's button type as the backend names it ("primary", "secondary"); any other is the main action. */
        fun fromValue(value: String): ButtonType = entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: PRIMARY
    }
}

/** A screen's title with the line under it, centred. */
@Composable
fun TitleView(title: String, subtitle: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineSmall)
        Text(
            subtitle,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.deep_700))
        )
    }
}

/**
 * A one-line text field with its hint and, under it, the error; input past [maxCharacters] is
 * dropped.
 */
@Composable
fun inputView(
    modifier: Modifier = Modifier,
    text: String,
    hint: String,
    error: String?,
    maxCharacters: Int = Int.MAX_VALUE,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    isError: Boolean = false,
    onTextChanged: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    OutlinedTextField(
        value = text,
        onValueChange = { onTextChanged(it.take(maxCharacters)) },
        modifier = modifier.fillMaxWidth().testTag("input"),
        placeholder = { Text(hint) },
        supportingText = error?.let { { Text(it) } },
        isError = isError,
        readOnly = readOnly,
        enabled = enabled,
        singleLine = true,
        keyboardOptions = keyboardOptions,
    )
}

/** A message over the top of the screen (e.g. a request that failed). */
@Composable
fun NotificationView(text: String) {
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.saturate_r_500))
            .padding(16.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
    )
}

/**
 * A progress spinner over the whole screen while [visible]; with [blockTouches] the screen under it
 * takes no taps meanwhile.
 */
@Composable
fun ProgressOverlay(visible: Boolean, blockTouches: Boolean) {
    if (!visible) return
    val interactionSource = remember { MutableInteractionSource() }
    val modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.2f))
    Box(
        modifier = if (blockTouches) modifier.clickable(interactionSource, indication = null) {} else modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

/** The column of buttons at the bottom of a form. */
@Composable
fun ButtonsContainer(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

/** A full-width form button of [type]. */
@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    type: ButtonType = ButtonType.PRIMARY,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    when (type) {
        ButtonType.PRIMARY -> Button(onClick, modifier.fillMaxWidth(), enabled) { Text(text) }
        ButtonType.SECONDARY -> OutlinedButton(onClick, modifier.fillMaxWidth(), enabled) { Text(text) }
    }
}

/** The design system's form of [AppButton]: a full-width button of [size] and [style], as [unnamed.Button]. */
@Composable
fun AppButton(text: String, modifier: Modifier = Modifier, size: ButtonSize, style: ButtonStyle, onClick: () -> Unit) =
    unnamed.Button(text, modifier, size, style, onClick)

/** The same button with the form buttons' [type]: the main action filled, a secondary one outlined. */
@Composable
fun AppButton(text: String, modifier: Modifier, size: ButtonSize, type: ButtonType, onClick: () -> Unit) =
    unnamed.Button(text, modifier, size, if (type == ButtonType.PRIMARY) ButtonStyle.PRIMARY else ButtonStyle.SECONDARY, onClick)
