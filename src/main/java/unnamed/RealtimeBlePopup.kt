/*
 * Renders a screen with a scrolling column holding an animated graphic, a title and a subtitle,
 * plus a main button pinned to the bottom that sends RoutesEvent.OnRoutesClicked. RealtimeScreen
 * gets RealtimeResourcesViewModel from Koin and passes its current state and action callback to
 * RealtimeView. Two layout measurements are fed back into state: the button's height sizes a
 * trailing spacer in the column, and the animated icon's height sets the graphic image's height.
 * Both start at 0.dp, so they stay collapsed until onGloballyPositioned reports a size and
 * triggers recomposition.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.nordatra.support.realtime.R.drawable
import org.nordatra.tenetds.R.color
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun RealtimeScreen() {
    // collectAsState subscribes to the view model's state, so each new value recomposes
    // RealtimeView with fresh text and images.
    val viewModel: RealtimeResourcesViewModel = koinViewModel()
    RealtimeView(state = viewModel.state.collectAsState().value, onAction = viewModel.onAction)
}

/**
 * onAction defaults to EmptyActionHandler, so without a handler the button click is dropped.
 */
@Composable
private fun RealtimeView(
    state: RealtimeViewState,
    onAction: (RoutesEvent) -> Unit = EmptyActionHandler
) {
    val localDensity = LocalDensity.current
    // Height of the bottom spacer, in dp despite the name; it stays 0.dp until the button reports
    // its size.
    var actionOffsetPx by remember { mutableStateOf(0.dp) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(
                color = colorResource(id = color.unique_bg_main),
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .navigationBarsPadding()
    ) {
        AnimatedGraphicBlockWithCustomBackground(
            imageRes = state.imageRes,
            backgroundColorRes = color.unique_bg_main,
            badgeRes = state.badgeRes,
        )

        TitleSubtitleBlock(
            state.title,
            state.subtitle,
            Modifier
                .padding(top = 32.dp)
                .padding(horizontal = 16.dp)
        )
        // Leaves room for the button drawn over the bottom of the content.
        Spacer(modifier = Modifier.height(actionOffsetPx))
    }

    // This full-size box pins the button to the bottom centre regardless of how far the column has
    // scrolled.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        BlockButton(
            state.buttonText,
            ButtonSize.MAIN,
            ButtonStyle.PRIMARY,
            onClick = { onAction(RoutesEvent.OnRoutesClicked) },
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    actionOffsetPx = with(localDensity) {
                        // Converts the measured pixels to dp and adds 24.dp, so a button reporting
                        // 56.dp gives an 80.dp spacer with a gap above the button.
                        coordinates.size.height.toDp()
                    } + 24.dp
                }
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
        )
    }
}

@Composable
private fun AnimatedGraphicBlockWithCustomBackground(
    @DrawableRes imageRes: Int,
    backgroundColorRes: Int,
    badgeRes: Int
) {
    val localDensity = LocalDensity.current
    // Holds the animated block's height; the image is 0.dp tall, and so not shown, until that
    // block has been measured.
    var animatedImageHeightPx by remember {
        mutableStateOf(0.dp)
    }

    Box {
        // The image takes the height of the animated block laid over its bottom.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = "",
            modifier = Modifier
                .height(animatedImageHeightPx),
            contentScale = ContentScale.None
        )
        // Measures the animated icon and copies its height into animatedImageHeightPx, which
        // resizes the image above on the next recomposition.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .onGloballyPositioned { coordinates ->
                    animatedImageHeightPx = with(localDensity) {
                        coordinates.size.height.toDp()
                    }
                }
        ) {
            AnimatedIcon(AnimatedIconMode.OFF, badgeRes, size = AnimatedIconSize.Medium)
        }
        // Drawn last so it lies over both the image and the icon; FillBounds stretches it across
        // the full width, and the tint matches it to the column background.
        Image(
            painter = painterResource(drawable.graphic_block_bottom_element),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(colorResource(id = backgroundColorRes))
        )
    }
}
