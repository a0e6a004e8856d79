/*
 * Lets a dialog sheet slide vertically by a Dp offset, where 0 is its resting position and its own
 * measured height is the fully slid-away position. handleHeight measures the content once, then
 * drives one shared offset state from three sources: the status flow in DialogState, direct
 * vertical drags, and leftover nested scroll from child content. When a drag or fling ends away
 * from 0, animateHeight settles the offset to 0 or to the height. Reaching the height clears the
 * overlay flag and, after 300 ms, reports SheetEvent.Swipe. Settling, Closed and Opened animations
 * go through animateJob, and each new one cancels the previous.
 */
package unnamed

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Persists the measured height as a raw Float of dp, so it survives recreation and is restored
 * into a fresh MutableState.
 */
private val heightSaver = Saver<MutableState<Dp>, Float>(
    { it.value.value },
    { mutableStateOf(it.dp) }
)

// Settles the offset: back to 0 when it is less than half of target, otherwise down to target,
// after which the overlay is removed and a swipe dismissal is reported.
private suspend fun MutableState<Dp>.animateHeight(
    target: Float,
    overlayed: MutableState<Boolean>,
    scope: CoroutineScope,
    onDismiss: (SheetEvent) -> Unit,
) {
    // Example with target 400: an offset of 150 is below 200, so it springs back over 240*150/400
    // = 90 ms. An offset of 300 goes on to 400 over 180*300/400 = 135 ms.
    if ((target / 2f).dp > value) {
        animate(
            initialValue = this.value.value,
            targetValue = 0f,
            initialVelocity = 0f,
            animationSpec = tween(
                durationMillis = (240 * (this.value.value / target)).toInt(),
                easing = Easings.easeOut(),
            ),
            block = { value, velocity ->
                this@animateHeight.value = value.roundToInt().toFloat().dp
            }
        )
    } else {
        animate(
            initialValue = this.value.value,
            targetValue = target,
            initialVelocity = 0f,
            animationSpec = tween(
                durationMillis = (180 * (this.value.value / target)).toInt(),
                easing = Easings.easeIn(),
            ),
            block = { value, velocity ->
                this@animateHeight.value = value.roundToInt().toFloat().dp

                if (value == target) scope.launch {
                    // Launched in the given scope so the 300 ms wait runs outside the animation
                    // frame callback.
                    overlayed.value = false
                    delay(300L)
                    onDismiss.invoke(SheetEvent.Swipe)
                }
            }
        )
    }
}

/**
 * The offset is clamped to 0..height by drags and nested scroll; positive values push the content
 * down.
 */
@Composable
fun Modifier.handleHeight(
    dialogState: DialogState,
    isOverlayed: MutableState<Boolean>,
    onDismiss: (SheetEvent) -> Unit,
): Modifier {

    // Composition-scoped, so jobs launched here keep running when the LaunchedEffect below
    // restarts on a status change.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    var height by rememberSaveable(saver = heightSaver) {
        mutableStateOf(0f.dp)
    }
    var animateJob: Job? by remember { mutableStateOf<Job?>(null) }
    // Turns true after the first layout pass, which swaps the measuring modifier for a plain one,
    // so height is captured only once per composition.
    var markWhenMeasure by remember { mutableStateOf(false) }

    val measureModifier =
        if (markWhenMeasure) Modifier
        else Modifier.onGloballyPositioned { layoutCoordinates ->
            height = with(density) { layoutCoordinates.size.height.toDp() }
            markWhenMeasure = true
        }

    // Before the first measurement height is 0, so an autoClose sheet fills the available height;
    // once height is known this drops back to a plain Modifier.
    val whenAutoCloseModifier =
        if (dialogState.autoClose && 0.dp == height) Modifier.fillMaxHeight()
        else Modifier

    val offset = remember { mutableStateOf(0.dp) }

    val state by dialogState.state.collectAsState()

    // Keyed on the status, so a new status cancels an in-effect Progress animation, while Closed
    // and Opened animations run in the outer scope.
    LaunchedEffect(state) {

        when (val status = state) {
            // Closed slides the offset back to 0, the resting position.
            SheetStatus.Closed -> {
                animateJob?.cancel()
                animateJob = scope.launch {
                    // offset goes to initial position
                    animate(
                        initialValue = offset.value.value,
                        targetValue = 0f,
                        initialVelocity = 0f,
                        animationSpec = tween(
                            durationMillis = 240,
                            easing = Easings.easeOut(),
                        ),
                        block = { myChangedOffset, _ ->
                            offset.value = myChangedOffset.roundToInt().toFloat().dp
                        }
                    )
                }
            }

            is SheetStatus.Progress -> {
                // Runs inside the effect itself rather than through animateJob. Example: height
                // 400 and progress 0.25 give a target of 300; progress 1 gives 0.
                animate(
                    initialValue = offset.value.value,
                    targetValue = (1f - status.progress) * height.value,
                    initialVelocity = 0f,
                    animationSpec = tween(
                        durationMillis = 240,
                        easing = Easings.easeOut(),
                    ),
                    block = { myChangedOffset, _ ->
                        offset.value = myChangedOffset.roundToInt().toFloat().dp
                    }
                )
            }

            // Opened slides the offset out to the full height.
            SheetStatus.Opened -> {
                animateJob?.cancel()
                animateJob = scope.launch {
                    animate(
                        initialValue = offset.value.value,
                        targetValue = height.value,
                        initialVelocity = 0f,
                        animationSpec = tween(
                            durationMillis = 180,
                            easing = Easings.easeIn(),
                        ),
                        block = { myChangedOffset, _ ->
                            offset.value = myChangedOffset.roundToInt().toFloat().dp

                            if (myChangedOffset == height.value) scope.launch {
                                // This mirrors the swipe path, but after the delay it calls
                                // dialogState.onClosed instead of reporting a SheetEvent.
                                isOverlayed.value = false
                                delay(300L)
                                dialogState.onClosed?.invoke()
                            }
                        }
                    )
                }
            }

            else -> Unit
        }
    }

    fun animatePosition(newY: Float) {
        // The pixel delta is rounded before conversion; a downward drag has a positive delta and
        // increases the offset.
        offset.value = (offset.value + newY.roundToInt().pxToDp(density)).coerceIn(0.dp, height)
    }

    val dragModifier = Modifier.draggable(
        state = rememberDraggableState { delta -> animatePosition(delta) },
        orientation = Orientation.Vertical,
        enabled = dialogState.draggable,
        onDragStopped = {
            if (offset.value != 0.dp) {
                // A drag released exactly at 0 needs no settling, so nothing is cancelled or
                // launched.
                animateJob?.cancel()
                animateJob = scope.launch {
                    offset.animateHeight(height.value, isOverlayed, scope, onDismiss)
                }
            }
        }
    )

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {

                // Only drag-driven scroll that the child content left unconsumed moves the sheet,
                // and only while dragging is enabled.
                if (source == NestedScrollSource.Drag && dialogState.draggable) {

                    when {
                        // Leftover downward scroll pushes the sheet down, capped at height.
                        available.y > 0f && offset.value < height -> {
                            offset.value = minOf(offset.value + density.run { available.y.toDp() }, height)
                        }

                        // Leftover upward scroll pulls the sheet back, floored at 0.
                        available.y < 0f && offset.value > 0.dp -> {
                            offset.value = maxOf(offset.value + density.run { available.y.toDp() }, 0.dp)
                        }
                    }
                }
                // Reports nothing as consumed, so ancestors still see the full available scroll.
                return Offset.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                // A fling ending with the sheet partly moved settles it the same way a released
                // drag does.
                if (offset.value != 0.dp) {
                    animateJob?.cancel()
                    animateJob = scope.launch {
                        offset.animateHeight(height.value, isOverlayed, scope, onDismiss)
                    }
                }

                // Falls back to the interface default, which consumes no fling velocity.
                return super.onPostFling(consumed, available)
            }
        }
    }

    // Measurement and fillMaxHeight come before offset, so the measured height is unshifted.
    // Draggable and nestedScroll come after offset, so they act on the moved content.
    return this
        .then(
            measureModifier
                .then(whenAutoCloseModifier)
                .offset(y = offset.value)
                .then(dragModifier)
                .nestedScroll(nestedScrollConnection)
        )
}
