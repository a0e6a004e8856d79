/*
 * Shows a bottom sheet over a dimmed full-screen overlay and reports how it was closed through
 * onEvent. Two local flags drive it: isVisible controls the slide of the content, and
 * currentState, seeded once from sheetState.value, controls the overlay tint and is also handed to
 * dragToDismiss. The content starts hidden and is revealed by an effect after the first
 * composition, so the enter slide plays. Both the overlay tap and the visible parameter close the
 * sheet and send their event 300 ms later, after the 180 ms exit slide has finished.
 */
package unnamed

import androidx.annotation.ColorRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.tenetds.R

/**
 * Draws a 35 by 4 dp rounded handle centred 6 dp below the top of the enclosing box; the BoxScope
 * receiver is what allows align(Alignment.TopCenter).
 */
@Composable
fun BoxScope.DraggerView(@ColorRes color: Int = R.color.unique_bg_graf_container_card) {
    Box(
        modifier = Modifier
            .padding(top = 6.dp)
            .height(4.dp)
            .width(35.dp)
            .background(
                colorResource(color),
                RoundedCornerShape(16.dp)
            )
            .align(Alignment.TopCenter)
    )
}

/*
 * Модальное окно, нижняя шторка.
 *
 * Контент показывается через `AnimatedVisibility` с выездом снизу.
 * Нажатие на затемнённую область (если состояние это разрешает)
 * скрывает окно и через 300 мс отправляет SheetEvent.Click.
 * При `visible == true` окно скрывается и через 300 мс
 * отправляется SheetEvent.Auto.
 *
 * */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PopupDialogView(modifier: Modifier = Modifier,
                    sheetState: PopupState = rememberPopupState(),
                    visible: Boolean = false,
                    onEvent: (SheetEvent) -> Unit = {},
                    dragger: @Composable BoxScope.() -> Unit = { DraggerView() },
                    header: @Composable () -> Unit = {},
                    content: @Composable () -> Unit) {
    val scope = rememberCoroutineScope()
    // Used by the overlay clickable; with indication set to null, taps on the dimmed area show no
    // ripple.
    val remember = remember { MutableInteractionSource() }
    var isVisible: Boolean by remember { mutableStateOf(false) }

    // Remembered without a key, so it keeps its own value even if sheetState.value changes after
    // the first composition.
    val currentState = remember {
        mutableStateOf(sheetState.value)
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .overlay(currentState.value, visible)
        .clickable(
            interactionSource = remember,
            indication = null,
            onClick = {
                if (sheetState.isEnabled) {
                    // Clearing both flags starts the slide-out and fades the overlay to
                    // transparent at once, while the caller gets Click only after the delay, once
                    // the exit animation is done.
                    isVisible = false
                    currentState.value = false
                    scope.launch {
                        delay(300L)
                        onEvent(SheetEvent.Click)
                    }
                }
            }
        ), contentAlignment = Alignment.Center) {
        // The { it } offsets are the content's full height, so it slides in from and out past its
        // own bottom edge. On the first frame isVisible is false and nothing shows; once it
        // becomes true with visible false, the content slides in over 240 ms.
        AnimatedVisibility(
            // in the inspection mode (preview) the content is always shown
            visible = isVisible && !visible || LocalInspectionMode.current,
            enter = slideInVertically(tween(240, easing = LinearOutSlowInEasing)) { it },
            exit = slideOutVertically(tween(180, easing = FastOutLinearInEasing)) { it },
        ) {
            val contentInteractionSource = remember { MutableInteractionSource() }
            Column(
                modifier = modifier
                    .dragToDismiss(sheetState, currentState, onEvent)
                    .fillMaxWidth()
                    .padding(top = 40.dp)
            ) {
                // Providing null turns off the overscroll effect for scrollables inside header;
                // the same is done for content below.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    header()
                }
                // The shadow modifier comes before clip, so it is not cut to the rounded top
                // corners, which apply only to the background and later modifiers.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .coloredShadow(Color(0x1A18242F), 0.1f, 24.dp, 24.dp)
                        .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                        .background(colorResource(R.color.unique_bg_main))
                        // consumes clicks so they don't reach the overlay
                        .clickable(
                            interactionSource = contentInteractionSource,
                            indication = null
                        ) { },
                    contentAlignment = Alignment.Center
                ) {
                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                        content()
                    }
                    // Composed after content, so the handle is drawn on top of it.
                    dragger()
                }
            }
        }
    }

    // Running after the first composition makes isVisible change from false to true, which
    // AnimatedVisibility needs in order to animate the entry instead of appearing at once.
    LaunchedEffect(Unit) {
        isVisible = true
    }

    // Restarts whenever visible changes but acts only on true; the send is launched in scope
    // rather than in the effect, so turning visible back to false within 300 ms does not cancel
    // the pending Auto event.
    LaunchedEffect(visible) {
        if (visible) {
            scope.launch {
                delay(300L)
                onEvent(SheetEvent.Auto)
            }
        }
    }
}

/**
 * The tint applies only while the sheet is open and visible is false; animateColorAsState fades
 * between it and transparent instead of switching abruptly.
 */
@Composable
private fun Modifier.overlay(isOverlayShown: Boolean, visible: Boolean): Modifier {
    val color by animateColorAsState(
        if (isOverlayShown && !visible)
            colorResource(R.color.unique_overlay)
        else Color.Transparent,
        label = ""
    )
    return this.then(Modifier.background(color))
}
