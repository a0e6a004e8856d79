package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The COPPA code screen: the code mailed to the parent, checked on the backend. */
@Composable
fun CoppaConfirmationScreen(parameters: CoppaConfirmationParameters) {
    val viewModel: CoppaConfirmationViewModel = koinViewModel { parametersOf(parameters) }
    val state by viewModel.viewState.collectAsState()
    CoppaConfirmationView(state, viewModel.obtainEvent)
}
