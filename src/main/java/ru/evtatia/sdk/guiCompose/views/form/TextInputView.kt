/*
 * Renders a themed text input with an animated label above the field, a placeholder inside it, a
 * clear icon, an underline and an error line below it. It is stateless about the text: it shows
 * `text` and reports each edit, including clearing, through `onTextChange`. The only state it
 * keeps is whether the field has focus. That focus flag, set by the field's focus callback, drives
 * where the label appears, whether the clear icon shows, how thick the underline is and its color.
 * On gaining focus, a coroutine briefly waits and then asks the enclosing scrollable parents to
 * bring the whole component into view.
 */
package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.AppTheme
import ru.evtatia.sdk.guiCompose.theme.ThemeMode
import ru.evtatia.sdk.guiCompose.theme.ThemeProvider

/**
 * TextInputView - сложный composable компонент с label, input и кнопкой очистки
 * Поддерживает animated label, error display, trailing icon
 *
 * БЕЗ ViewModel - только callbacks
 * использует AppTheme.typography.caption для надписи над Input field-ом
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TextInputView(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
    label: String? = null,
    error: String? = null,
    trailingAction: ClearTextAction? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onFocusChange: (Boolean) -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE
) {
    // The requester is attached to the root `Column`, so `bringIntoView` targets the whole
    // component, including the underline and error line, not only the text field.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Coroutines launched here are cancelled when the composable leaves the composition, which
    // also cancels any pending delayed scroll.
    val coroutineScope = rememberCoroutineScope()
    // This is the only internal state. It is written solely by `onFocusChanged` below and read by
    // the label, placeholder, clear icon and underline.
    var isFocused by remember { mutableStateOf(false) }
    // An empty error string counts as no error for colors. The bottom error text checks only
    // `error != null`, so an empty string shows there as an empty text.
    val hasError = !error.isNullOrEmpty()
    // If `label` is set, this flag and `isLabelInField` are always opposites. For example, an
    // unfocused empty field gives `false` here and `true` there.
    val isLabelVisible = label != null && (isFocused || text.isNotEmpty())
    // Пока поле пустое и не в фокусе, label показывается внутри поля вместо подсказки
    val isLabelInField = label != null && !isFocused && text.isEmpty()
    // `&&` binds tighter than `||`. With label "Name" and hint "Enter", an unfocused empty field
    // shows the placeholder with "Name". The same field focused and empty shows "Enter" while the
    // label fades in above. Once text is typed, no placeholder is shown.
    val isHintVisible = text.isEmpty() && hint != null || isLabelInField

    // The column stacks four parts: the input row, the underline, then the error text.
    Column(
        modifier = modifier
            .testTag("TextInputView.root")
            .bringIntoViewRequester(bringIntoViewRequester)
    ) {
        // The text column takes all remaining width through `weight(1f)`, leaving the fixed-size
        // icon slot at the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Колонка label+TEXT +TEXTINPUT
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // Анимированная прозрачность label
                val labelAlpha by animateFloatAsState(
                    targetValue = if (isLabelVisible) 1f else 0f
                )

                // Надпись над полем
                Text(
                    text = label ?: "",
                    modifier = Modifier.alpha(labelAlpha),
                    color = if (hasError && enabled) {
                        // The error color is applied only while enabled, so a disabled field hides
                        // the error state even when `error` is set.
                        AppTheme.colors.state.error
                    } else {
                        AppTheme.colors.text.secondary
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption
                )

                // The placeholder is declared after the field in the same `Box`, so it is drawn
                // over the field's top-left area. It uses the same vertical padding so the two
                // texts line up.
                Box {
                    // `onValueChange` is passed straight through, so the shown text changes only
                    // when the caller feeds a new `text` back in.
                    BasicTextField(
                        value = text,
                        onValueChange = onTextChange,
                        modifier = Modifier
                            .testTag("TextInputView.field")
                            .fillMaxWidth()
                            .onFocusChanged { focusState ->
                                isFocused = focusState.isFocused
                                // The local flag is updated before the caller is notified.
                                // `onFocusChanged` fires only when focus actually changes, so the
                                // callback is not repeated for the same value.
                                onFocusChange(focusState.isFocused)
                            }
                            .onFocusEvent { focusState ->
                                if (focusState.isFocused) {
                                    // `onFocusEvent` can fire more than once while focused, and
                                    // each such event launches another delayed scroll request.
                                    coroutineScope.launch {
                                        // The request waits 300 milliseconds after focus before
                                        // asking for the scroll.
                                        delay(300)
                                        // This asks the scrollable ancestors to scroll until the
                                        // root column's bounds are visible. Without any scrollable
                                        // ancestor, nothing moves.
                                        bringIntoViewRequester.bringIntoView()
                                    }
                                }
                            }
                            .padding(vertical = AppTheme.dimens.spaceSmall),
                        enabled = enabled,
                        readOnly = readOnly,
                        textStyle = AppTheme.typography.body.copy(
                            color = if (enabled) {
                                // Text is drawn in the primary color when enabled and in the
                                // secondary color when disabled. This is independent of
                                // `readOnly`.
                                AppTheme.colors.text.primary
                            } else {
                                AppTheme.colors.text.secondary
                            }
                        ),
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        singleLine = singleLine,
                        maxLines = maxLines,
                        visualTransformation = visualTransformation,
                        cursorBrush = SolidColor(AppTheme.colors.theme.tint)
                    )

                    // Подсказка внутри пустого поля
                    AnimatedVisibility(
                        visible = isHintVisible,
                        enter = fadeIn(animationSpec = spring(stiffness = 1500f)),
                        exit = fadeOut(animationSpec = spring(stiffness = 1500f))
                    ) {
                        // When the label sits in the field, its text replaces the hint. A null
                        // label or hint falls back to an empty string.
                        Text(
                            text = if (isLabelInField) label ?: "" else hint ?: "",
                            modifier = Modifier.padding(vertical = AppTheme.dimens.spaceSmall),
                            color = AppTheme.colors.text.secondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.typography.body
                        )
                    }
                }
            }

            // Trailing icon
            Box(
                modifier = Modifier
                    .padding(start = AppTheme.dimens.spaceMedium, bottom = AppTheme.dimens.spaceSmall)
                    .size(AppTheme.dimens.iconSize)
            ) {
                // The clear icon appears only when all four conditions hold. The surrounding `Box`
                // keeps its `iconSize` either way, so the text width does not change when the icon
                // appears or disappears.
                if (enabled && text.isNotEmpty() && isFocused && !readOnly) {
                    // The icon and its tint are read inside a `ThemeMode.Colored` provider, not
                    // the caller's theme.
                    ThemeProvider(ThemeMode.Colored) {
                        // Tapping the icon sends an empty string to `onTextChange`, and the caller
                        // must apply it for the field to clear. The ripple is unbounded, so it can
                        // draw beyond the icon bounds.
                        Icon(
                            painter = painterResource(R.drawable.ic_close_m),
                            contentDescription = null,
                            modifier = Modifier
                                .testTag("TextInputView.action")
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = rememberRipple(bounded = false),
                                    enabled = enabled,
                                    onClick = { onTextChange("") }
                                ),
                            tint = AppTheme.colors.theme.tint
                        )
                    }
                }
            }
        }

        // Линия под полем: толще, когда поле в фокусе
        Box(
            modifier = Modifier.height(2.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The 2 dp parent keeps the row height fixed. The 1 dp or 2 dp line is aligned to its
            // bottom, so a change in focus thickens the line without shifting the content below.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (!isFocused) 1.dp else 2.dp)
                    .background(
                        if (enabled) {
                            // Underline color priority is: disabled uses the inactive color, an
                            // error wins even while focused, then focus picks the tint and no
                            // focus picks the inactive color.
                            if (hasError) {
                                // This uses the same non-empty check as the label color, so an
                                // empty error string leaves the underline in its normal colors.
                                AppTheme.colors.state.error
                            } else if (!isFocused) {
                                // An unfocused field without an error keeps the thin line in the
                                // inactive color.
                                AppTheme.colors.state.inactive
                            } else {
                                // Only a focused, enabled field without an error shows the tint
                                // color. This pairs with the 2 dp thickness chosen above.
                                AppTheme.colors.theme.tint
                            }
                        } else {
                            // A disabled field always uses the inactive color, whatever its focus
                            // or error state.
                            AppTheme.colors.state.inactive
                        }
                    )
            )
        }

        // Надпись об ошибке
        Text(
            text = if (enabled && error != null) error else "",
            modifier = Modifier
                .testTag("TextInputView.error")
                .padding(top = AppTheme.dimens.spaceSmall),
            color = AppTheme.colors.state.error,
            style = AppTheme.typography.footnote
        )
    }
}
