/*
 * Renders a text input on BasicTextField with an outlined decoration, filtering and truncating
 * each edit before passing it to onValueChanged. The caller owns the text: it passes in value and
 * must pass back whatever it accepts, or the field keeps showing the old text. One remembered
 * interaction source tracks focus and is shared by the field, the decoration box and the border
 * and container colour helpers. Focus decides whether the trailing content appears. The
 * container's measured height is kept in state and handed, with the leading and trailing flags, to
 * InputViewDecoration, drawn after the field in the same Box.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * The trailingContent default is a clear icon only when value is non-empty and enabled is true,
 * and it clears through the same onValueChanged. maxLines defaults to 1 for a single-line field
 * and is unlimited otherwise.
 */
@Composable
fun InputView(
    modifier: Modifier = Modifier,
    value: String = "",
    supportingText: String? = null,
    placeholder: String = "",
    focusRequester: FocusRequester = remember { FocusRequester() },
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onlyDigits: Boolean = false,
    maxLength: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    isError: Boolean = false,
    isReadOnly: Boolean = false,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    onValueChanged: (String) -> Unit,

    leadingContent: @Composable (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = if (value.isNotEmpty() && enabled) {
        { DefaultTrailingIcon(onValueChanged) }
    } else null
) {
    // Colours depend only on isReadOnly, so enabled and isError change the look only through the
    // border, container and text colour choices below.
    val colors = getInputColors(isReadOnly)

    // Предоставляем цвета выделения текста для поля ввода внутри.
    CompositionLocalProvider(LocalTextSelectionColors provides getSelectionColors()) {

        // Remembered so the same source survives recomposition and every consumer sees the same
        // focus and interaction events.
        val interactionSource = remember { MutableInteractionSource() }

        val hasFocus by interactionSource.collectIsFocusedAsState()

        val densiti = LocalDensity.current

        // With leading content the start padding is 0.dp, otherwise 16.dp; the end padding is
        // always 2.dp.
        val contentPadding = OutlinedTextFieldDefaults.contentPadding(
            start = if (leadingContent != null) 0.dp else 16.dp,
            end = 2.dp
        )

        // The field and InputViewDecoration are stacked in this Box, so the decoration can use the
        // height measured from the field's container.
        Box(modifier = Modifier.fillMaxWidth()) {

            // Высота контейнера поля, измеряемая при отрисовке.
            var containerHeight by remember { mutableStateOf(0.dp) }

            // Основное текстовое поле.
            BasicTextField(
                value = value,
                onValueChange = { newValue ->
                    val modifyedValue = if (onlyDigits) {
                        // Filtering runs before take(maxLength), so removed characters do not
                        // count toward the limit: "a1b2c3" with maxLength 2 becomes "123", then
                        // "12". Char.isDigit also accepts digits from non-Latin scripts.
                        newValue.filter { it.isDigit() }
                    } else newValue
                    onValueChanged(modifyedValue.take(maxLength))
                },

                modifier = modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                readOnly = !enabled,

                textStyle = AppTheme.getFonts()
                    .body()
                    .copy(color = colorResource(if (enabled) R.color.deep_999 else R.color.deep_300)),

                keyboardOptions = keyboardOptions,
                singleLine = singleLine,
                maxLines = maxLines,
                interactionSource = interactionSource,

                // Применяем наш цвет курсора здесь.
                cursorBrush = SolidColor(colorResource(R.color.primary_500)),

                decorationBox = { innerTextField ->
                    OutlinedTextFieldDefaults.DecorationBox(
                        value = value,
                        innerTextField = innerTextField,
                        enabled = enabled,
                        singleLine = singleLine,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        isError = isError,
                        placeholder = { DefaultPlaceholder(placeholder, enabled) },
                        leadingIcon = leadingContent,
                        trailingIcon = if (hasFocus) trailingContent else null,
                        supportingText = if (supportingText != null) {
                            { DefaultSupportingText(supportingText, isError) }
                        } else null,
                        colors = colors,
                        contentPadding = contentPadding,
                        container = {
                            Box(
                                modifier = Modifier
                                    .border(
                                        border = getBorderStroke(colors, enabled, isError, interactionSource).value,
                                        shape = RoundedCornerShape(8.dp)
                                    )
                                    .onSizeChanged { newSize ->
                                        containerHeight = pxToDp(newSize.height, densiti)
                                    }
                                    .background(
                                        color = getContainerColor(colors, enabled, isError, interactionSource).value,
                                        shape = RoundedCornerShape(8.dp)
                                    )
                            )
                        }
                    )
                }
            )

            // containerHeight is 0.dp until the container is first measured. The last flag matches
            // the decoration box's trailingIcon condition: it is true only when trailing content
            // exists and the field is focused.
            InputViewDecoration(
                modifier,
                containerHeight,
                leadingContent != null,
                trailingContent != null && hasFocus
            )
        }
    }
}


/**
 * Draws the placeholder in body style, with a lighter colour when the field is disabled.
 */
@Composable
private fun DefaultPlaceholder(text: String, enabled: Boolean) {
    val textColor = if (enabled) {
        R.color.deep_400 // <-- Семантический цвет
    } else {
        R.color.deep_300 // <-- Семантический цвет
    }
    Text(
        text = text,
        style = AppTheme.getFonts().body().copy(color = colorResource(textColor))
    )
}

/**
 * Draws supporting text in caption style, in the error colour when isError is true. It is shifted
 * 16.dp to the left of where the decoration box places it.
 */
@Composable
private fun DefaultSupportingText(text: String, isError: Boolean) {
    val color = if (isError) R.color.saturate_r_500 else R.color.deep_400

    Text(
        text = text,
        modifier = Modifier.offset(x = (-16).dp),
        style = AppTheme.getFonts().caption().copy(color = colorResource(color))
    )
}

/**
 * The icon is clipped to a circle before clickable, so the click area and ripple are round. A
 * click sends an empty string straight to onClear, bypassing the digit filter and the length
 * limit.
 */
@Composable
private fun DefaultTrailingIcon(onClear: (String) -> Unit) {
    Icon(
        painter = painterResource(R.drawable.ic_24_clear),
        contentDescription = null,
        modifier = Modifier
            .clip(CircleShape)
            .clickable { onClear("") }
    )
}
