/*
 * Renders a screen where the user enters a code sent to an email address. It draws everything from
 * a CoppaConfirmationViewState and reports every user action as a CodeVerificationEvent through
 * eventHandler. CoppaConfirmationView stacks a header, a title, a code input and two helper views
 * inside one full-screen Box. TextButtonsView and CoppaButtonsView both fade out while
 * state.isVerifying is true. Focus is cleared on background taps and after either bottom button is
 * clicked, so the keyboard closes.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.zIndex
import org.nordatra.support.coppa.R
import org.nordatra.tenetds.R as TenetR

/**
 * The caller's BoxScope is passed in explicitly because Modifier.align is only available inside a
 * BoxScope; with it the buttons are pinned to the bottom centre of the parent Box rather than
 * placed in the Column flow.
 */
@Composable
private fun CoppaButtonsView(
    boxScope: BoxScope,
    focusManager: FocusManager,
    state : CoppaConfirmationViewState,
    eventHandler: (event: CodeVerificationEvent) -> Unit
) {
    AnimatedVisibility(
        modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) },
        visible = !state.isVerifying,
        exit = fadeOut()
    ) {
        ButtonsContainer {
            // The inbox button is drawn only when openInboxText is non-null. The help button below
            // is drawn whenever the container is visible.
            state.openInboxText?.let {
                AppButton(
                    text = it,
                    modifier = Modifier.padding(bottom = 6.dp),
                    onClick = {
                        eventHandler(CodeVerificationEvent.OnOpenMyInboxClick)
                        focusManager.clearFocus()
                    }
                )
            }
            // imePadding adds bottom padding equal to the keyboard insets, so this last button,
            // and the container with it, rise above an open on-screen keyboard.
            AppButton(
                text = stringResource(id = R.string.coppa_confirmation_help_button),
                modifier = Modifier.imePadding(),
                type = ButtonType.SECONDARY,
                onClick = {
                    eventHandler(CodeVerificationEvent.OnGetHelpClick)
                    focusManager.clearFocus()
                }
            )
        }
    }
}

@Composable
fun CoppaConfirmationView(
    state: CoppaConfirmationViewState,
    eventHandler: (event: CodeVerificationEvent) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // This is remembered so the same source survives recomposition. Together with indication =
    // null below, a tap on the empty background gives no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // clickable comes before background and the system-bar paddings, so it covers the whole
    // screen, including the inset areas. A tap anywhere not consumed by a child clears focus.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { focusManager.clearFocus() }
            )
            .background(colorResource(id = TenetR.color.unique_bg_main))
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        // zIndex 1 draws the header above the Column. The Column is declared later and fills the
        // same Box, so without it the Column would cover the back button. The Column's 44dp top
        // padding leaves room for the header.
        HeaderView(
            title = "",
            modifier = Modifier.zIndex(1f),
            backClick = { eventHandler(CodeVerificationEvent.OnBackClick) }
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 32.dp, top = 44.dp, end = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleView(
                stringResource(id = R.string.coppa_confirmation_title),
                stringResource(R.string.coppa_confirmation_subtitle, state.email),
                Modifier.padding(start = 32.dp, end = 32.dp, top = 12.dp)
            )

            // Because remember has no key, state.code is read only on first composition. Later
            // changes to state.code do not reset what the user typed, and a null code starts as an
            // empty field.
            val code = remember { mutableStateOf(state.code ?: "") }

            // The cleaned value is kept locally and also forwarded as OnCodeChanged. For example,
            // typing "ab-1 c" stores and sends "AB1C". The input is read-only and disabled during
            // verification.
            inputView(
                modifier = Modifier.padding(vertical = 32.dp),
                text = code.value,
                hint = stringResource(R.string.coppa_confirmation_hint),
                error = if (state.isError)
                    stringResource(R.string.coppa_confirmation_error)
                else null,
                maxCharacters = 6,
                readOnly = state.isVerifying,
                enabled = !state.isVerifying,
                isError = state.isError,
                onTextChanged = {
                    // Only letters and digits are kept, upper-cased
                    code.value = it.filter { it.isLetterOrDigit() }.uppercase()
                    eventHandler(CodeVerificationEvent.OnCodeChanged(code.value))
                },
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password)
            )
            // This sits inside the Column, so the countdown or links flow directly under the code
            // input.
            TextButtonsView(state, eventHandler)
        }
        CoppaButtonsView(this, focusManager, state, eventHandler)
        // The notification is declared last in the Box, so it draws over the header, content and
        // buttons.
        state.notification?.let {
            NotificationView(it)
        }
    }
    // This is placed after the Box at the top level, so it draws over the whole screen when
    // isProgressVisible is true.
    ProgressOverlay(state.isProgressVisible, true)
}

@Composable
private fun TextButtonsView(
    state: CoppaConfirmationViewState,
    eventHandler: (event: CodeVerificationEvent) -> Unit
) {
    AnimatedVisibility(
        visible = !state.isVerifying,
        exit = fadeOut()

    ) {
        // The countdown text is shown while secondsToResend is positive; with 30, the description
        // string is formatted with 30. At zero or below, it is replaced by the new-code and
        // change-email links.
        if (state.secondsToResend > 0) {
            Text(
                text = stringResource(
                    id = R.string.coppa_confirmation_description,
                    state.secondsToResend
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(id = TenetR.color.deep_700))
            )
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both links share one interaction source with no indication, so neither shows
                // press feedback.
                val interactionSource = remember { MutableInteractionSource() }
                Text(
                    stringResource(id = R.string.coppa_confirmation_new_code),
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                        )
                        { eventHandler(CodeVerificationEvent.OnGetANewCodeClick) },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(id = TenetR.color.primary_500))
                )
                Text(
                    stringResource(id = R.string.coppa_confirmation_change_email),
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                        ) { eventHandler(CodeVerificationEvent.OnChangeEmailClick) },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(id = TenetR.color.primary_500))
                )
            }
        }
    }
}
