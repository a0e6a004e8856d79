package ru.evtatia.sdk.auth.waitConfirm.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.guiCompose.theme.u
import ru.evtatia.sdk.guiCompose.views.buttons.f

/** A confirmation that may be asked for again only from [availableFrom]. */
data class WaitConfirmationBottomSheetData(val availableFrom: OffsetDateTime)

/** Tells the user when a new confirmation may be asked for; its button calls [hide]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WaitConfirmationBottomSheet(data: WaitConfirmationBottomSheetData, sheetState: SheetState, hide: () -> Unit) {
    ModalBottomSheet(onDismissRequest = hide, sheetState = sheetState) {
        Column(Modifier.fillMaxWidth().padding(u.a.b().I())) {
            Text(stringResource(R.string.auth_wait_confirmation_title))
            Text(
                stringResource(
                    R.string.auth_wait_confirmation_text,
                    data.availableFrom.atZoneSameInstant(org.threeten.bp.ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm")),
                )
            )
            f.j(stringResource(R.string.auth_wait_confirmation_action), modifier = Modifier.fillMaxWidth(), onClick = hide)
        }
    }
}
