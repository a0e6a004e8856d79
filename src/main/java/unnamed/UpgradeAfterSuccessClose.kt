/*
 * Shows a popup dialog after a successful upgrade that offers to return or to leave. The screen
 * composable configures a popup dialog state and hosts the view inside PopupDialogView. The view
 * draws a column with rounded top corners holding a title, a subtitle and two buttons, and each
 * button forwards to a caller-supplied callback.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR
import unnamed.SheetEvent as CloseReason
import unnamed.SubscriptionOfferType as PaywallScreenType

@Composable
internal fun UpgradeAfterSuccessCloseScreen(
    isLoading: Boolean,
    onDismiss: (CloseReason) -> Unit,
    onReturnClick: () -> Unit,
    onLeaveClick: () -> Unit,
) {
    // The state starts in Default mode, and every recomposition below then adjusts it according to
    // isLoading.
    val state = rememberPopupDialogState(PopupDialogMode.Default, false)

    if (isLoading) {
        // While loading only the dialog mode changes; otherwise a dismiss is reported as CloseReason.Auto.
        state.setMode(PopupDialogMode.Fraction(1f))
    } else {
        // Keyed on onDismiss, so the same wrapper instance is reused until the caller passes a
        // different onDismiss.
        val closeAsAuto: () -> Unit = remember(onDismiss) {
            { onDismiss(CloseReason.Auto) }
        }
        state.setOnDismiss(closeAsAuto)
    }
    // onClose receives onDismiss unchanged, so reasons reported by the dialog pass through. When
    // not loading, the state's own dismiss handler always reports Auto.
    PopupDialogView(
        screenState = state,
        onClose = onDismiss,
    ) {
        UpgradeAfterSuccessCloseView(
            onReturnClick = onReturnClick,
            onLeaveClick = onLeaveClick,
        )
    }
}

@Composable
internal fun UpgradeAfterSuccessCloseView(
    onReturnClick: () -> Unit,
    onLeaveClick: () -> Unit,
) {
    // Sheet background taken from the design-system color resource.
    val backgroundColor = colorResource(id = TenetR.color.unique_black_transparent_0)
    // Only the top corners are rounded, by 16dp. Because background comes before
    // navigationBarsPadding, it also fills the inset area while the content stays above it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
            )
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is inset 32dp on both sides and 40dp from the top of the sheet.
        Text(
            text = stringResource(id = R.string.paywalls_upgrade_after_success_close_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(top = 40.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title.copy(
                color = colorResource(id = TenetR.color.unique_white_transparent_0),
            ),
        )
        // Subtitle padding of 12dp above and 40dp below separates it from the title and the
        // buttons.
        Text(
            text = stringResource(id = R.string.paywalls_upgrade_after_success_close_subtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(
                    top = 12.dp,
                    bottom = 40.dp
                ),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.subtitle.copy(
                color = colorResource(id = TenetR.color.unique_white_transparent_0),
            ),
        )
        val mainButton = PrimaryButtonModel(
            text = stringResource(id = R.string.paywalls_upgrade_after_success_close_button),
            buttonStyle = ButtonSize.LARGE,
        )
        // This local shadows the parameter. Inside its own initializer the name still refers to
        // the parameter, so the wrapper calls the caller's callback.
        val onReturnClick: () -> Unit = remember(onReturnClick) {
            { onReturnClick() }
        }
        // The primary button is tagged with the UPGRADE_AFTER_SUCCESS screen type and drawn in the
        // YELLOW variant.
        PrimaryButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            model = mainButton,
            screenType = PaywallScreenType.UPGRADE_AFTER_SUCCESS,
            variant = ButtonColor.YELLOW,
            payload = "",
            onClick = onReturnClick,
        )

        val cancelButton = SecondaryButtonModel(
            text = stringResource(id = R.string.paywalls_upgrade_after_success_close_button_lose),
            buttonStyle = ButtonSize.LARGE,
        )
        // Uses the same shadowing pattern as the return callback and is keyed on the leave
        // callback.
        val onLeaveClick: () -> Unit = remember(onLeaveClick) {
            { onLeaveClick() }
        }
        // The extra 4.5dp top padding spaces the secondary button below the primary one.
        SecondaryButton(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 4.5.dp),
            model = cancelButton,
            screenType = PaywallScreenType.UPGRADE_AFTER_SUCCESS,
            onClick = onLeaveClick,
        )
    }
}
