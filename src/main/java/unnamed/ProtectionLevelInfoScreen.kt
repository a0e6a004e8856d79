package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import org.nordatra.tenetds.R as TenetR

/**
 * The protection level's `/info` destination, the pin menu over the map: the level card (its settings and share
 * icons, a tap on the level opens the main screen), the child's address, the latest app, the route and "manage
 * protection" buttons. A close or the system back dismisses it.
 */
@Composable
fun ProtectionLevelScreen() {
    val screen: ProtectionLevelInfoViewModel = koinViewModel()
    val state by screen.viewState.collectAsState()
    val cardState = remember { ProtectionLevelCardState() }
    LaunchedEffect(Unit) {
        screen.actions.collect { batch ->
            batch.forEach { action ->
                when (action) {
                    is Outcome.Success -> screen.onEvent(MenuEvent.OnDismiss)
                    is LevelAnimationEvent.StartLevelAnimation -> cardState.animate()
                    else -> Unit
                }
            }
        }
    }
    ProtectionLevelInfoView(state, cardState, screen.onEvent)
}

@Composable
fun ProtectionLevelInfoView(
    state: ProtectionLevelInfoState,
    cardState: ProtectionLevelCardState = ProtectionLevelCardState(),
    onEvent: (MenuEvent) -> Unit = {},
) {
    BackHandler { onEvent(MenuEvent.OnSystemBackClick) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80000000))
            .clickable { onEvent(MenuEvent.OnCloseClick) },
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(colorResource(TenetR.color.unique_bg_layer2), RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                // Taps on the card stay on it (the scrim around it closes the menu).
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .navigationBarsPadding()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProtectionLevelView(
                state = state.protectionLevelViewState,
                handler = cardState,
                onFirst = { onEvent(MenuEvent.OnSettingsClick) },
                onSecond = { onEvent(MenuEvent.OnShareClick) },
                onThird = { onEvent(MenuEvent.OnLevelClick) },
            )
            Text(
                text = state.address,
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                textAlign = TextAlign.Center,
                color = colorResource(TenetR.color.deep_999),
            )
            state.latestAppState?.let { latestApp ->
                Text(
                    text = latestApp.timeLabel,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .clickable { onEvent(MenuEvent.OnLatestAppClick) },
                    textAlign = TextAlign.Center,
                    color = colorResource(TenetR.color.deep_600),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Button(text = state.routeButtonTitle, onClick = { onEvent(MenuEvent.OnRouteClick) })
            Spacer(modifier = Modifier.height(8.dp))
            Button(
                text = state.manageProtectionButtonTitle,
                background = ButtonStyle.SECONDARY,
                onClick = { onEvent(MenuEvent.OnButtonClick) },
            )
        }
    }
}
