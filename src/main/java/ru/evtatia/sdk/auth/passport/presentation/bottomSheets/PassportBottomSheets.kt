package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.utils.noticeError
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f
import ru.evtatia.sdk.guiCompose.views.notice.a

/** A social account's binding's outcome: its [title] and the button that closes it. */
data class SocialAccountBindingBottomSheetData(val title: String, val actionButtonText: String)

/** The new e-mail, whether the account had one before, and whether the user takes the offers to it. */
data class ChangeEmailSuccessBottomSheetData(val email: String, val userHadEmail: Boolean, val marketingAccepted: Boolean)

data class ChangePhoneSuccessBottomSheetData(val phone: String)

/** A failure that only the technical support can help with: [title] tells it. */
data class EmailTechnicalSupportBottomSheetData(val title: String)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Sheet(sheetState: SheetState, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(Modifier.fillMaxWidth().padding(u.a.b().I()), content = content)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SocialAccountBindingBottomSheet(data: SocialAccountBindingBottomSheetData, sheetState: SheetState, onDismiss: () -> Unit) =
    Sheet(sheetState, onDismiss) {
        Text(data.title)
        f.j(data.actionButtonText, Modifier.fillMaxWidth(), onClick = onDismiss)
    }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangeEmailSuccessBottomSheet(data: ChangeEmailSuccessBottomSheetData, sheetState: SheetState, onDismiss: () -> Unit) =
    Sheet(sheetState, onDismiss) {
        Text(stringResource(if (data.userHadEmail) R.string.auth_passport_email_changed else R.string.auth_passport_email_added, data.email))
        if (data.marketingAccepted) Text(stringResource(R.string.auth_passport_email_offers, data.email))
        f.j(stringResource(R.string.auth_passport_sheet_ok), Modifier.fillMaxWidth(), onClick = onDismiss)
    }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePhoneSuccessBottomSheet(data: ChangePhoneSuccessBottomSheetData, sheetState: SheetState, onDismiss: () -> Unit) =
    Sheet(sheetState, onDismiss) {
        Text(stringResource(R.string.auth_passport_phone_changed, data.phone))
        f.j(stringResource(R.string.auth_passport_sheet_ok), Modifier.fillMaxWidth(), onClick = onDismiss)
    }

/** Offers to write to the technical support; where no mail app takes it, an error notice goes to [notices]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmailTechnicalSupportBottomSheet(
    data: EmailTechnicalSupportBottomSheetData,
    sheetState: SheetState,
    notices: SendChannel<a>,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val address = stringResource(R.string.auth_passport_support_email)
    val noMailApp = stringResource(R.string.auth_default_error)
    Sheet(sheetState, onDismiss) {
        Text(data.title)
        f.j(stringResource(R.string.auth_passport_write_to_support), Modifier.fillMaxWidth()) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                onDismiss()
            } else {
                scope.launch { notices.noticeError(noMailApp) }
            }
        }
    }
}
