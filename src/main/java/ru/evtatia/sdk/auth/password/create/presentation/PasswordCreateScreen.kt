/*
 * Draws the password create and change screen: two password fields, a checklist of password rules,
 * a progress indicator and a bottom block with the action, an offers checkbox and agreement text.
 * The field text lives in rememberSaveable state here and is forwarded through the callbacks on
 * each edit. Validity and progress flags are only read from the passed-in Content and are never
 * computed here. The product type decides whether the generate-password link or the offers
 * checkbox can appear, and the process type picks the title and whether the agreement text shows.
 */
package ru.evtatia.sdk.auth.password.create.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.flow.Flow
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.acceptTerms.presentation.screenBackgroundColor
import ru.evtatia.sdk.auth.acceptTerms.presentation.termsTextColor
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.getBaseHost
import ru.evtatia.sdk.auth.ui.compose.PasswordInputView
import ru.evtatia.sdk.auth.ui.compose.ValidateTextView
import ru.evtatia.sdk.auth.utils.RandomPasswordGenerator
import ru.evtatia.sdk.auth.utils.keyboardAsState
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f
import ru.evtatia.sdk.guiCompose.views.listItems.other.d
import ru.evtatia.sdk.guiCompose.views.notice.a
import ru.evtatia.sdk.guiCompose.views.notice.c
import ru.evtatia.sdk.guiCompose.views.notice.j
import ru.evtatia.sdk.guiCompose.views.text.e
import ru.evtatia.sdk.guiCompose.views.topbar.h

/**
 * Bottom block placed under the scrolling area, so it stays below the fields instead of scrolling
 * with them; isWithOffersChecked is owned by PasswordCreateScreen and only passed through here.
 */
@Composable
private fun ButtonBlock(
    content: PasswordCreateUiState.Content,
    processType: ProcessType,
    productType: Config.ProductType,
    isWithOffersChecked: MutableState<Boolean>,
    isWithEmail: Boolean,
    remoteConfig: RemoteConfig,
    onActionClick: () -> Unit,
    onOffersClick: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(vertical = u.a.b().I())
            .fillMaxWidth()
    ) {
        // This is the reverse of the check in GeneratePassword, so each product type gets either
        // the offers checkbox or the generate link, never both.
        if (productType != Config.ProductType.WEBBANKIR) {
            OffersBlock(
                content,
                isWithOffersChecked,
                onOffersClick
            )
        }

        // Receives enabled false while content.isProgress is true, so onActionClick cannot run
        // again while a request is in progress.
        f.j(
            stringResource(id = R.string.auth_password_create_action_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = u.a.b().I()),
            enabled = !content.isProgress,
            onClick = onActionClick
        )

        // The agreement text is left out for CHANGE_PASSWORD and PASSWORD_RECOVERY; every other
        // process type shows it, with the title chosen by isWithEmail.
        if (processType !in listOf(ProcessType.CHANGE_PASSWORD, ProcessType.PASSWORD_RECOVERY)) {
            UserAgreement(if (isWithEmail) remoteConfig.userWithEmailAgreementTitle else remoteConfig.userAgreementTitle)
        }
    }

}

/**
 * Emits nothing unless the product type is WEBBANKIR; the enabled flag gates the click through
 * clickable, so a tap during progress is ignored.
 */
@Composable
private fun GeneratePassword(
    productType: Config.ProductType,
    enabled: Boolean,
    onClick: () -> Unit
) {
    if (productType == Config.ProductType.WEBBANKIR) {
        val s = stringResource(R.string.auth_password_create_generate_password)
        Text(
            text = s,
            modifier = Modifier
                .padding(start = u.a.b().I(), top = u.a.b().I(), end = u.a.b().I())
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
            color = u.a.a().f().g(),
            style = u.a.c().b()
        )
    }
}

@Composable
private fun OffersBlock(
    content: PasswordCreateUiState.Content,
    isWithOffersChecked: MutableState<Boolean>,
    onOffersClick: (Boolean) -> Unit
) {
    // Hidden while the keyboard is shown
    val isKeyboardUp by keyboardAsState()
    if (!isKeyboardUp) {
        val booleanValue = isWithOffersChecked.value
        // onChange flips the stored flag itself and then reports the new value, so the shared
        // state and onOffersClick always carry the same value.
        d.g(
            stringResource(id = R.string.auth_password_create_offers, getBaseHost()),
            Modifier.padding(top = u.a.b().B()),
            isChecked = booleanValue,
            enabled = !content.isProgress,
            textStyle = u.a.c().c().copy(color = termsTextColor(u.a)),
            onChange = {
                isWithOffersChecked.value = !isWithOffersChecked.value
                onOffersClick.invoke(isWithOffersChecked.value)
            }
        )
    }
}

/**
 * Stateless toward the caller except for the saveable UI state below; each user edit updates local
 * state first and then calls the matching callback.
 */
@Composable
fun PasswordCreateScreen(
    state: PasswordCreateUiState.Content,
    notices: Flow<a>,
    isWithEmail: Boolean,
    remoteConfig: RemoteConfig,
    processType: ProcessType,
    productType: Config.ProductType,
    onBack: () -> Unit,
    onFirstPasswordChanged: (String) -> Unit,
    onSecondPasswordChanged: (String) -> Unit,
    onShowPassword: () -> Unit,
    onGeneratePassword: (password: String) -> Unit,
    onActionClick: () -> Unit,
    onOffersClick: (isChecked: Boolean) -> Unit
) {
    // Kept with remember, so these live only as long as the composition and are rebuilt on
    // activity recreation, unlike the rememberSaveable values below.
    val snackbarHostState = remember { SnackbarHostState() }
    val noticeState = remember { j(snackbarHostState) }

    ru.evtatia.sdk.marchcompose.extensions.a.a(notices) { notice ->
        notice.e(noticeState)
    }

    // Seeded from state only on the first composition and restored after recreation; later changes
    // to state.firstPassword or state.secondPassword do not reach the fields.
    val firstPassword = rememberSaveable { mutableStateOf(state.firstPassword) }
    val secondPassword = rememberSaveable { mutableStateOf(state.secondPassword) }

    // Despite its name, this flag controls whether the first field shows its text; both the
    // visibility click and the generate action set it.
    val generateFirstPassword = rememberSaveable { mutableStateOf(false) }
    val isSecondPasswordShow = rememberSaveable { mutableStateOf(false) }
    // Starts checked. It uses rememberSaveable, so it keeps its value when the activity is
    // recreated, as the password fields keep their text.
    val isWithOffersChecked = rememberSaveable { mutableStateOf(true) }

    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            h.k(getTitle(processType), onBack = onBack)
        },
        snackbarHost = {
            c.b(snackbarHostState, noticeState)
        },
        containerColor = screenBackgroundColor(u.a)
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // weight(1f) gives the scrolling fields all height left over after ButtonBlock, and
            // imePadding on the Scaffold lifts both above the keyboard.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                PasswordInputView(
                    value = firstPassword.value,
                    modifier = Modifier.padding(start = u.a.b().I(), top = u.a.b().I(), end = u.a.b().I()),
                    label = stringResource(R.string.auth_password_enter_input_label),
                    error = if (state.isValidFirstPassword) {
                        // Any false isValidFirstPassword shows the same first-field error,
                        // whatever the field holds.
                        null
                    } else {
                        stringResource(id = R.string.auth_password_create_first_password_error)
                    },
                    visible = generateFirstPassword.value,
                    enabled = !state.isProgress,
                    onValueChange = {
                        firstPassword.value = it
                        onFirstPasswordChanged(it)
                    },
                    onVisibilityClick = {
                        generateFirstPassword.value = !generateFirstPassword.value
                        onShowPassword()
                    }
                )

                // Fills both fields with a generated password and reveals them
                GeneratePassword(
                    productType,
                    !state.isProgress
                ) {
                    // Only onGeneratePassword is called here, not onFirstPasswordChanged or
                    // onSecondPasswordChanged, so the caller must take both values from that
                    // single callback.
                    firstPassword.value = RandomPasswordGenerator.generate(8)
                    // Copying the first value keeps the two fields equal, so the match check for
                    // the second field can pass without further typing.
                    secondPassword.value = firstPassword.value
                    isSecondPasswordShow.value = true
                    generateFirstPassword.value = true
                    onGeneratePassword.invoke(firstPassword.value)
                }

                // The three rule flags come straight from state, so the checklist updates only
                // after the caller revalidates following a change callback.
                PasswordValidation(
                    state.isValidLength,
                    state.isValidLetters,
                    state.isValidNumbersContains
                )

                PasswordInputView(
                    value = secondPassword.value,
                    modifier = Modifier.padding(start = u.a.b().I(), top = u.a.b().L(), end = u.a.b().I()),
                    label = stringResource(R.string.auth_password_create_second_input_label),
                    error = when {
                        // Branch order matters: a valid state hides the error first, and emptiness
                        // is then checked on the local text, not on state; for example an invalid
                        // "" shows the empty error, while an invalid "abc" shows the mismatch
                        // error.
                        state.isValidSecondPassword -> null
                        secondPassword.value.isEmpty() ->
                            stringResource(id = R.string.auth_password_create_second_password_empty_error)
                        else -> stringResource(id = R.string.auth_password_create_second_password_equality_error)
                    },
                    visible = isSecondPasswordShow.value,
                    enabled = !state.isProgress,
                    onValueChange = {
                        secondPassword.value = it
                        onSecondPasswordChanged(it)
                    },
                    onVisibilityClick = {
                        isSecondPasswordShow.value = !isSecondPasswordShow.value
                        onShowPassword()
                    }
                )

                // Shown inside the scrolling column, under the second field, only while
                // state.isProgress is true.
                if (state.isProgress) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(u.a.b().B())
                            .align(Alignment.CenterHorizontally),
                        color = u.a.a().f().g()
                    )
                }
            }

            // Passes the screen's isWithOffersChecked state object itself, so toggles inside
            // OffersBlock survive recreation along with the fields.
            ButtonBlock(
                state,
                processType,
                productType,
                isWithOffersChecked,
                isWithEmail,
                remoteConfig,
                onActionClick,
                onOffersClick
            )
        }
    }

}

/**
 * Each rule row has a fixed test tag; the first row uses a larger top padding than the other two.
 */
@Composable
private fun PasswordValidation(isValidLength: Boolean, isValidLetters: Boolean, isValidNumbers: Boolean) {
    ValidateTextView(
        stringResource(id = R.string.auth_password_create_validation_symbols_count),
        isValidLength,
        Modifier
            .testTag("PasswordCreateScreen.validateLengthView")
            .padding(start = u.a.b().I(), top = u.a.b().I(), end = u.a.b().I())
    )
    ValidateTextView(
        stringResource(id = R.string.auth_password_create_validation_letters),
        isValidLetters,
        Modifier
            .testTag("PasswordCreateScreen.validateCaseView")
            .padding(start = u.a.b().I(), top = u.a.b().C(), end = u.a.b().I())
    )
    ValidateTextView(
        stringResource(id = R.string.auth_password_create_validation_numbers),
        isValidNumbers,
        Modifier
            .testTag("PasswordCreateScreen.validateNumbersView")
            .padding(start = u.a.b().I(), top = u.a.b().C(), end = u.a.b().I())
    )
}

/**
 * The ColumnScope receiver is what allows align(Alignment.CenterHorizontally) on the text inside
 * ButtonBlock's Column.
 */
@Composable
private fun ColumnScope.UserAgreement(
    text: String
) {
    e.d(
        Modifier
            .testTag("PasswordCreateScreen.agreementLink")
            .padding(top = u.a.b().I())
            .padding(horizontal = u.a.b().I())
            .align(Alignment.CenterHorizontally),
        text,
        u.a.c().e().copy(color = termsTextColor(u.a), textAlign = TextAlign.Center)
    )
}

@Composable
private fun getTitle(processType: ProcessType): String {
    // Only CHANGE_PASSWORD gets the change title; every other type, PASSWORD_RECOVERY included,
    // falls back to the create title.
    return if (processType == ProcessType.CHANGE_PASSWORD) {
        stringResource(id = R.string.auth_password_change_screen_title)
    } else {
        stringResource(id = R.string.auth_password_create_screen_title)
    }
}
