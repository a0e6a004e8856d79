/*
 * Builds a connection screen in Jetpack Compose that holds no state of its own: each recomposition
 * reads everything from ConnectionRootViewState, and each tap goes to the one eventHandler lambda
 * as a ConnectionRootEvent. ConnectionRootView stacks a header, a loading overlay and, once
 * loading ends, a scrolling column and a bottom support button. The column shows a title, the
 * AppNameView row and two step cards drawn by the private StepOneView and StepTwoView. Layers in
 * the Box and Column are ordered by zIndex and offsets so that some views overlap on purpose.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import org.nordatra.skin.common.R.drawable
import org.nordatra.support.connection.R.string
import org.nordatra.support.newplacements.internal.screens.v4.benefits.ButtonContainer
import org.nordatra.tenetds.R.color

/**
 * Shows a row with an icon and a subtitle that sits partly over the card below it. The offset
 * moves the row down 10dp without changing layout, so it overlaps the next sibling. zIndex(1f)
 * keeps it drawn above that card.
 */
@Composable
fun AppNameView(childAppName: String, parentAppName: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(1f)
            .padding(start = 32.dp, top = 2.dp, end = 32.dp)
            .offset(y = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is a fixed drawable, whatever childAppName holds. Clipping comes after size, so
        // the 100dp square is cropped to 24dp rounded corners.
        Image(
            modifier = Modifier.padding(horizontal = 8.dp)
                .size(100.dp)
                .clip(RoundedCornerShape(24.dp)),
            contentScale = ContentScale.Crop,
            painter = painterResource(drawable.child_app_ic_launcher),
            contentDescription = "Child app icon"
        )

        // The arguments are passed as childAppName then parentAppName, so the placeholders in the
        // string resource must take them in that order.
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = stringResource(string.connection_root_subtitle, childAppName, parentAppName),
            style = AppTheme.typography.subtitle.copy(color = colorResource(color.deep_999))
        )
    }
}

/**
 * The opt-in is needed because LocalOverscrollConfiguration is marked experimental in Compose
 * foundation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConnectionRootView(state: ConnectionRootViewState, eventHandler: (ConnectionRootEvent) -> Unit) {
    // The system bar paddings keep every child out from under the status and navigation bars.
    // Children stack in the order they are declared, with zIndex overriding that order.
    Box(modifier = Modifier
            .fillMaxSize()
            .background(colorResource(color.unique_bg_main))
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // zIndex(1f) keeps the header drawn above the scrolling column declared after it. The back
        // tap sends ConnectionRootEvent.Back.
        HeaderView(
            title = "",
            modifier = Modifier.zIndex(1f),
            backClick = { eventHandler(ConnectionRootEvent.Back) },
        )

        // While isLoading is true, the overlay blocks touches and the content branches below are
        // not composed.
        LoadingOverlay(visible = state.isLoading, blockTouches = true)

        // rememberScrollState sits inside this branch. Each time loading turns on, the branch
        // leaves composition and the scroll position is lost, so it restarts at the top.
        if (!state.isLoading) {
            // No overscroll effect on the scrollable content
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // The 120dp bottom padding lets the last card scroll up past the support button,
                // which overlays the bottom of the Box.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(top = 40.dp, bottom = 120.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        modifier = Modifier.padding(horizontal = 32.dp, vertical = 12.dp),
                        text = stringResource(string.connection_root_title),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title.copy(color = colorResource(color.deep_999))
                    )
                    AppNameView(state.childAppName, state.parentAppName)
                    StepOneView(state.childAppName, state.isQrEnabled, eventHandler)
                    StepTwoView(state.childAppName, state.code, eventHandler)
                }
            }
        }


        // This branch is declared after the column, so the bottom-aligned button draws over the
        // scrolled content.
        if (!state.isLoading) {
            ButtonContainer(
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                AppButton(
                    text = stringResource(string.connection_support_button),
                    size = ButtonSize.MAIN,
                    style = ButtonStyle.SECONDARY,
                    onClick = { eventHandler(ConnectionRootEvent.Support) }
                )
            }
        }


    }
}

/**
 * Draws the first instruction card, with one primary button and, if enabled, a second button. The
 * padding comes before the background, so the card is inset 32dp from the screen edges.
 */
@Composable
private fun StepOneView(childAppName: String, isQrEnabled: Boolean, eventHandler: (ConnectionRootEvent) -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 32.dp)
            .fillMaxWidth()
            .background(colorResource(color.unique_bg_layer1), RoundedCornerShape(26.dp)),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(
                start = 24.dp, top = 32.dp,
                end = 24.dp, bottom = 16.dp
            ),
            text = stringResource(string.connection_root_step_one, childAppName),
            style = AppTheme.typography.body.copy(color = colorResource(color.deep_999))
        )

        AppButton(
            text = stringResource(string.connection_root_step_one_option_one),
            modifier = Modifier.padding(horizontal = 24.dp),
            size = ButtonSize.MINI,
            style = ButtonStyle.PRIMARY,
            onClick = {
                eventHandler(ConnectionRootEvent.StepOneOptionOne)
            }
        )

        // When isQrEnabled is false, only the first button shows. The 8dp top padding here
        // separates the two buttons when both are present.
        if (isQrEnabled) {
            AppButton(
                text = stringResource(string.connection_root_step_one_option_two),
                modifier = Modifier
                    .padding(start = 24.dp, top = 8.dp, end = 24.dp),
                size = ButtonSize.MINI,
                style = ButtonStyle.SECONDARY_MAIN,
                onClick = {
                    eventHandler(ConnectionRootEvent.StepOneOptionTwo)
                }
            )
        }

        // The buttons have no bottom padding, so this spacer supplies the card's 24dp bottom
        // margin.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Draws the second instruction card. Its code box is the only tap target, and a tap sends
 * StepTwoContinue.
 */
@Composable
private fun StepTwoView(
    childAppName: String,
    code: String,
    eventHandler: (ConnectionRootEvent) -> Unit
) {
    // As in StepOneView, the padding comes before the background. The 16dp top and 8dp bottom gaps
    // therefore fall outside the card and separate it from its neighbours.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, end = 32.dp, top = 16.dp, bottom = 8.dp)
            .background(colorResource(color.unique_bg_layer1), RoundedCornerShape(26.dp)),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(
                start = 24.dp, end = 24.dp,
                top = 24.dp, bottom = 16.dp
            ),
            text = stringResource(string.connection_root_step_two, childAppName),
            style = AppTheme.typography.body.copy(color = colorResource(color.deep_999))
        )
        // The clip comes before the background and clickable, so both the fill and the press
        // ripple follow the 12dp rounded corners. With an empty code, the 75dp box still shows and
        // can still be tapped.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 16.dp)
                .height(75.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(color = colorResource(id = color.deep_001))
                .clickable(onClick = {
                    eventHandler(ConnectionRootEvent.StepTwoContinue)
                }),
            contentAlignment = Alignment.Center
        ) {
            // The code is shown unchanged. Only the style is overridden, with a larger bold font
            // and 4sp letter spacing.
            Text(
                text = code,
                style = AppTheme.typography.display.copy(
                    color = colorResource(color.deep_999),
                    fontSize = 38.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 4.sp,
                    lineHeight = 44.sp
                )
            )
        }
    }
}
