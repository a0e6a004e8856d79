package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.support.coppa.R
import org.nordatra.tenetds.R as TenetR

/** The COPPA e-mail screen: the parent's address, to which the consent code is mailed. */
@Composable
fun CoppaEmailScreen(parameters: CoppaEmailParameters) {
    val viewModel: CoppaEmailViewModel = koinViewModel { parametersOf(parameters) }
    val state by viewModel.viewState.collectAsState()
    CoppaEmailView(state, viewModel.obtainEvent)
}

@Composable
private fun CoppaEmailView(state: CoppaEmailViewState, eventHandler: (CoppaEmailEvent) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = TenetR.color.unique_bg_main))
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        HeaderView(title = "", backClick = { eventHandler(CoppaEmailEvent.BackClicked) })
        Column(
            modifier = Modifier.fillMaxSize().padding(start = 32.dp, top = 56.dp, end = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleView(stringResource(R.string.coppa_email_title), stringResource(R.string.coppa_email_subtitle))
            inputView(
                modifier = Modifier.padding(vertical = 32.dp),
                text = state.email,
                hint = stringResource(R.string.coppa_email_hint),
                error = when {
                    state.isEmailError -> stringResource(R.string.coppa_email_error)
                    state.connectionError == ConnectionErrorType.SERVER_ERROR -> stringResource(R.string.coppa_error_server)
                    state.connectionError == ConnectionErrorType.NO_INTERNET -> stringResource(R.string.coppa_error_no_internet)
                    else -> null
                },
                isError = state.isEmailError || state.connectionError != null,
                enabled = !state.isLoading,
                onTextChanged = { eventHandler(CoppaEmailEvent.EmailChanged(it)) },
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email)
            )
            Text(
                stringResource(R.string.coppa_email_license),
                modifier = Modifier.clickable { eventHandler(CoppaEmailEvent.LicenseClicked) },
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall.copy(color = colorResource(id = TenetR.color.primary_500))
            )
        }
        Box(modifier = Modifier.align(Alignment.BottomCenter).imePadding()) {
            ButtonsContainer {
                AppButton(
                    text = stringResource(R.string.coppa_email_button),
                    enabled = state.hasEmail && !state.isLoading,
                    onClick = { eventHandler(CoppaEmailEvent.GetCodeClicked) }
                )
            }
        }
    }
    ProgressOverlay(state.isLoading, true)
}
