/*
 * Draws the screen where a parent connection is allowed or rejected. It shows an illustration, a
 * title with the child's name, and a card with the parent device, connection date and region taken
 * from state.args. Two buttons are pinned to the bottom and pass their clicks straight to the
 * caller's onAllow and onReject. A loading overlay sits on top, driven by state.isLoading.
 */
package unnamed

import android.icu.text.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.commonds.ButtonBlock
import org.nordatra.family.parent.impl.R
import org.nordatra.tenetds.R as TenetdsR

@Composable
internal fun ApproveParentContent(state: ApproveState, onAllow: () -> Unit, onReject: () -> Unit) {
    // The Box stacks its children in order, so the buttons and the loading overlay declared later
    // are drawn over the scrolling column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = TenetdsR.color.unique_bg_main))
            .navigationBarsPadding(),
    ) {
        // The 200.dp bottom padding gives the column extra scroll length, so its last card can
        // scroll clear of the buttons drawn over the bottom of the Box.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(bottom = 200.dp),
        ) {
            Illustration(
                backgroundType = BackgroundType.NEUTRAL,
                illustrationType = IllustrationType.CR_FAMILY_2,
                blockSize = IllustrationSize.Medium,
            )

            H3(
                text = stringResource(id = R.string.approve_parent_title_1),
                subtext = stringResource(
                    id = R.string.approve_parent_subtitle,
                    state.childName,
                ),
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 32.dp,
                    end = 16.dp,
                ),
            )

            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                    .fillMaxWidth()
                    .background(
                        color = colorResource(id = TenetdsR.color.unique_bg_layer1),
                        shape = RoundedCornerShape(16.dp),
                    )
                    .padding(16.dp),
            ) {
                // When args or parentDevice is null, an empty line is shown instead.
                Text(
                    text = state.args?.parentDevice ?: "",
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = colorResource(id = TenetdsR.color.deep_999),
                    ),
                )
                // The connection time goes through ICU DateFormat at MEDIUM date style, so only
                // the date is shown, in the device locale. If args or connectionTime is null, the
                // resource is formatted with an empty string.
                Text(
                    text = stringResource(
                        id = R.string.approve_parent_connection_date_1,
                        state.args?.connectionTime
                            ?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }
                            ?: "",
                    ),
                    modifier = Modifier.padding(top = 2.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = colorResource(id = TenetdsR.color.deep_600),
                    ),
                )
                Text(
                    text = state.args?.parentRegion ?: "",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = colorResource(id = TenetdsR.color.deep_600),
                    ),
                )
            }
        }

        // Aligned to BottomCenter of the Box, so the buttons stay fixed while the column scrolls
        // under them.
        BottomSheetButtons(
            modifier = Modifier.align(Alignment.BottomCenter),
            style = ButtonBlock.Background.WHITE,
        ) {
            Button(
                text = stringResource(id = R.string.approve_parent_allow),
                size = ButtonSize.MAIN,
                background = ButtonStyle.PRIMARY,
                onClick = onAllow,
            )
            Button(
                text = stringResource(id = R.string.approve_parent_reject),
                modifier = Modifier.padding(top = 6.dp),
                size = ButtonSize.MAIN,
                background = ButtonStyle.ATTENTION_SECONDARY,
                onClick = onReject,
            )
        }

        // Declared last in the Box, so it is drawn above both the content and the buttons.
        AnimatedLoading(state.isLoading, true)
    }
}
