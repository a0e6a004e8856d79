package unnamed

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.sources.billing.purchase.R

/** The purchase restore's screen when the store holds nothing to restore. */
@Composable
fun ErrorRestoreScreen(onRetry: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text(stringResource(R.string.purchase_restore_nothing_title))
        Button(onClick = onRetry) { Text(stringResource(R.string.purchase_restore_button_retry)) }
    }
}

/** The purchase restore's screen for restoring by mail. */
@Composable
fun MailScreen(onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text(stringResource(R.string.purchase_restore_mail_title))
        TextButton(onClick = onBack) { Text(stringResource(R.string.purchase_restore_button_back)) }
    }
}

object CodeScreenContract {
    /** A mail app the user can open to read the code. */
    data class MailItem(val title: String, val packageName: String)
}

/** The purchase restore's screen for the code sent to [email], with the mail apps to read it in. */
@Composable
fun CodeScreen(
    email: String,
    isAuthenticationFlow: Boolean,
    needSortByMinutes: Boolean,
    fromBeforePersonalization: Boolean,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    onMailItemSelected: (CodeScreenContract.MailItem) -> Unit,
) {
    val packageManager = LocalContext.current.packageManager
    val mailApps = remember {
        packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL), 0)
            .map { CodeScreenContract.MailItem(it.loadLabel(packageManager).toString(), it.activityInfo.packageName) }
    }
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text(stringResource(R.string.purchase_restore_code_title, email))
        mailApps.forEach { item ->
            Text(item.title, Modifier.fillMaxWidth().clickable { onMailItemSelected(item) }.padding(vertical = 12.dp))
        }
        TextButton(onClick = onBack) { Text(stringResource(R.string.purchase_restore_button_back)) }
        TextButton(onClick = onCancel) { Text(stringResource(R.string.purchase_restore_button_cancel)) }
    }
}
