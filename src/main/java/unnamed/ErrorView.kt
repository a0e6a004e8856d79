package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.app.R
import org.nordatra.support.errorsscreen.presentation.fragment.compose.model.ErrorType

/**
 * Full-screen error: a title and an explanation chosen by [type].
 */
@Composable
fun ErrorView(type: ErrorType) {
    val (title, subtitle) = when (type) {
        ErrorType.NO_INTERNET -> R.string.errors_screen_no_internet_title to R.string.errors_screen_no_internet_subtitle
        ErrorType.SERVER_ERROR -> R.string.errors_screen_server_error_title to R.string.errors_screen_server_error_subtitle
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(title), textAlign = TextAlign.Center)
        Text(stringResource(subtitle), modifier = Modifier.padding(top = 8.dp), textAlign = TextAlign.Center)
    }
}
