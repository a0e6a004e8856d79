/*
 * Renders the screen shown while a connection awaits approval, from an ApproveAwaitState and a set
 * of callback lambdas. A scrolling column holds the header, info box and text, and a pair of
 * action buttons is pinned to the bottom of the same Box. When state.showApproveCancelConnection
 * is true, a modal sheet asks the user to confirm the cancellation, and its answers are passed
 * back through onConfirm and onDismiss. Nothing here changes the state, so the caller must update
 * its flags in response to the callbacks.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.nordatra.commonds.ButtonBlock
import org.nordatra.family.parent.impl.R
import org.nordatra.tenetds.R as TenetR

@Composable
internal fun ApproveAwaitContent(
    state: ApproveAwaitState,
    onGetHelp: () -> Unit,
    onCancelConnection: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onApproveAwait: () -> Unit,
) {
    // This scope is tied to the composition, so a launched coroutine is cancelled when
    // ApproveAwaitContent leaves it.
    val coroutineScope = rememberCoroutineScope()
    // The system back press is forwarded through the composition's coroutine scope.
    BackHandler {
        coroutineScope.launch {
            // This is the same handler as the app bar's back click, so the system back press and
            // the toolbar arrow behave the same way.
            onApproveAwait()
        }
    }
    // The Box stacks its children, and ActionGroup is declared after the Column, so the buttons
    // are drawn over the scrolling content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(TenetR.color.unique_bg_main))
            .statusBarsPadding(),
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(bottom = 200.dp),
        ) {
            // The app bar, with an empty title, is shown only when state.hasMoreChildren is true;
            // otherwise only the system back press reaches onApproveAwait.
            if (state.hasMoreChildren) {
                AppbarBase(
                    title = "",
                    onBackClick = onApproveAwait,
                )
            }
            FloatInfoBox(
                background = FloatBoxBackground.BG_NEUTRAL,
                type = FloatBoxType.CR_ALLERT,
                size = FloatBoxSize.Medium,
            )
            FmkTextBlock(
                title = stringResource(R.string.approve_await_title_1),
                body = stringResource(R.string.approve_await_subtitle_1),
                modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp)
            )
        }
        // With BottomCenter alignment the buttons stay fixed while the column scrolls behind them.
        ActionGroup(
            modifier = Modifier.align(Alignment.BottomCenter),
            density = ButtonBlock.Background.WHITE,
            button = {
                Button(
                    text = stringResource(R.string.approve_await_get_help),
                    size = ButtonSize.MAIN,
                    background = ButtonStyle.PRIMARY,
                    onClick = onGetHelp
                )
                Button(
                    text = stringResource(R.string.approve_await_cancel_connection),
                    modifier = Modifier.padding(top = 6.dp),
                    size = ButtonSize.MAIN,
                    background = ButtonStyle.SECONDARY,
                    onClick = { onCancelConnection() }
                )
            }
        )
    }
    // This sheet is composed on every pass, whatever the value of showApproveCancelConnection.
    ActionBottomSheet(
        state = state.dismissApproveCancelConnection,
        soft = true,
    )
    if (state.showApproveCancelConnection) {
        // The remembered sheet state leaves the composition whenever the flag turns false, so each
        // reopening starts with a new state.
        val cancellationSheetState = rememberCDSModalBottomSheetState(
            enableQuickClose = false
        )
        // Each sheet button calls back to the caller first and then dismisses the sheet state;
        // onNoClick calls onDismiss even while loading.
        CDSModalBottomSheet(
            isLoading = state.loading,
            onDismissRequest = {
                // The sheet cannot be dismissed while loading.
                if (!state.loading) {
                    onDismiss()
                }
            },
            sheet = {
                ApproveRemove(
                    onYesClick = {
                        onConfirm()
                        cancellationSheetState.dismiss()
                    },
                    onNoClick = {
                        onDismiss()
                        cancellationSheetState.dismiss()
                    }
                )
            }
        )
    }
}

/**
 * Confirmation content with a centred question and yes/no buttons; it holds no state and only
 * forwards the clicks.
 */
@Composable
private fun ApproveRemove(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit
) {
    // The navigation bar inset keeps the buttons above the system bar.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(top = 56.dp),
    ) {
        ParagraphS(
            text = stringResource(R.string.approve_await_sure_title_1),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = TenetTheme.typography.paragraphS.copy(color = colorResource(TenetR.color.deep_999)),
        )
        ActionGroup(
            button = {
                Button(
                    text = stringResource(R.string.approve_await_sure_yes),
                    size = ButtonSize.MAIN,
                    background = ButtonStyle.ATTENTION,
                    onClick = onYesClick
                )
                Button(
                    text = stringResource(R.string.approve_await_sure_no),
                    modifier = Modifier.padding(top = 6.dp),
                    size = ButtonSize.MAIN,
                    background = ButtonStyle.SECONDARY,
                    onClick = onNoClick
                )
            }
        )
    }
}
