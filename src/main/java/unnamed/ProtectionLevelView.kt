/*
 * Draws a protection-level card in Jetpack Compose from a ProtectionLevelViewState.
 * ProtectionLevelView picks one of two layouts by view type, and both put a semicircular progress
 * arc around a clipped avatar above a centered title and subtitle footer. The state's LevelColor
 * becomes an animated color that is shared by the subtitle, the percentage label and the arc fill.
 * A listener set on the handler starts a coroutine that toggles that color's alpha to make it
 * blink. The same progress value sets the arc fraction and the percentage text, so it is expected
 * as a fraction where 1 means 100%.
 */
package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.tenetds.R
import unnamed.ProtectionLevelViewState.LevelColor
import unnamed.ProtectionLevelViewState.ViewType

/**
 * Centered title and subtitle column used under the arc in both layouts; only the subtitle takes
 * the caller's color, while the title always uses deep_999.
 */
@Composable
private fun FooterView(
    title: String,
    subtitle: String,
    subtitleColor: Color,
    showDivider: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge.copy(
                color = colorResource(R.color.deep_999),
                fontSize = 24.sp,
                fontWeight = FontWeight(800),
                lineHeight = 25.92.sp
            )
        )

        Spacer(modifier = Modifier.height(6.dp))

        Text(
            text = subtitle,
            modifier = Modifier
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayLarge.copy(
                color = subtitleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                lineHeight = 17.28.sp
            )
        )

        // The navigation layout passes true and the percentage layout passes false, so only the
        // navigation card ends with the 2dp separator line.
        if (showDivider) {
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(colorResource(R.color.unique_bg_layer1))
            )
        }
    }
}

/**
 * Bordered, tinted icon button; because RoundedCornerShape clamps each corner to half the smaller
 * side, a 36dp radius makes the border a full circle for any box up to 72dp across.
 */
@Composable
private fun ImageWithCircle(modifier: Modifier, @DrawableRes iconRes: Int) {
    Box(
        modifier = modifier
            .wrapContentSize()
            .border(2.dp, colorResource(R.color.unique_bg_layer1), RoundedCornerShape(36.dp))
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.padding(12.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.deep_999))
        )
    }
}

/**
 * Layout with a share icon on the left, the arc and avatar in the middle and a settings icon on
 * the right, above a footer with a divider; the whole column is clickable with no ripple.
 */
@Composable
private fun LevelProtectionNavigationView(
    progress: Float,
    title: String,
    subtitle: String,
    subtitleColor: Color,
    avatarUrl: String,
    @DrawableRes avatarPlaceholderRes: Int,
    @DrawableRes badgeRes: Int?,
    onSettingsClick: () -> Unit,
    onShareClick: () -> Unit,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            // Four equal weighted spacers split the leftover row width evenly, so the gaps before,
            // between and after the three children are the same size.
            Spacer(modifier = Modifier.weight(1f))

            // This icon has its own clickable, so a tap on it runs onShareClick instead of the
            // column's onClick.
            ImageWithCircle(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onShareClick() }
                    ),
                iconRes = R.drawable.ic_24_sharing_android
            )

            Spacer(modifier = Modifier.weight(1f))

            ProgressSemicircleWithAvatarView(
                progress = progress,
                color = subtitleColor,
                avatarUrl = avatarUrl,
                avatarPlaceholderRes = avatarPlaceholderRes,
                badgeRes = badgeRes
            )

            Spacer(modifier = Modifier.weight(1f))

            ImageWithCircle(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onSettingsClick() }
                    ),
                iconRes = R.drawable.ic_24_settings_1
            )

            Spacer(modifier = Modifier.weight(1f))
        }

        FooterView(
            title = title,
            subtitle = subtitle,
            subtitleColor = subtitleColor,
            showDivider = true
        )
    }
}

/**
 * Layout with the current percentage to the left of the arc and a fixed "100%" to the right, above
 * a footer with no divider.
 */
@Composable
private fun LevelProtectionPercentageView(
    progress: Float,
    title: String,
    subtitle: String,
    subtitleColor: Color,
    avatarUrl: String,
    @DrawableRes avatarPlaceholderRes: Int,
    @DrawableRes badgeRes: Int?,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            // The percentage is truncated, not rounded; for example, progress 0.456 gives 45.6,
            // toInt gives 45, and the label reads "45%".
            Text(
                text = "${(100 * progress).toInt()}%",
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(bottom = 28.dp),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = subtitleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight(700),
                    lineHeight = 21.6.sp
                )
            )

            ProgressSemicircleWithAvatarView(
                progress = progress,
                color = subtitleColor,
                avatarUrl = avatarUrl,
                avatarPlaceholderRes = avatarPlaceholderRes,
                badgeRes = badgeRes
            )

            Text(
                text = "100%",
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(bottom = 28.dp),
                color = colorResource(R.color.deep_400),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 20.sp,
                    fontWeight = FontWeight(700),
                    lineHeight = 21.6.sp
                )
            )
        }

        FooterView(
            title = title,
            subtitle = subtitle,
            subtitleColor = subtitleColor,
            showDivider = false
        )
    }
}

/**
 * Draws a grey track arc, overlays the leading part of the arc in the given color in proportion to
 * progress, and centers the avatar and an optional badge inside the arc.
 */
@Composable
fun ProgressSemicircleWithAvatarView(
    modifier: Modifier = Modifier,
    progress: Float,
    color: Color,
    avatarUrl: String,
    @DrawableRes avatarPlaceholderRes: Int,
    @DrawableRes badgeRes: Int?
) {
    Box(
        modifier = modifier
            .padding(horizontal = 7.dp)
            .padding(top = 10.dp)
    ) {
        // The measure and path objects are remembered so each draw pass reuses them instead of
        // allocating new ones; progressPath is reset before each use.
        val pathMeasure by remember { mutableStateOf(PathMeasure()) }
        val progressPath by remember { mutableStateOf(Path()) }
        val trackColor = colorResource(R.color.deep_200)

        // The 129dp by 115dp canvas has the same aspect ratio as the 129 by 115 viewport given to
        // the parser.
        Canvas(
            modifier = Modifier
                .align(Alignment.Center)
                .width(129.dp)
                .height(115.dp)
        ) {
            // Arc outline scaled from a 129x115 viewport to the canvas size
            val arcPath = SvgPathParser.parse(
                "M9.72,80.35C7.6,74.11 6.5,67.13 6.5,59.5C6.5,25.09 28.92,4 65.5,4C102.08,4 124.5,25.09 124.5,59.5C124.5,67.13 123.4,74.11 121.28,80.35",
                size,
                Size(129f, 115f)
            )
            // If parsing gives null, neither the track nor the progress fill is drawn, so only the
            // avatar shows.
            if (arcPath != null) {
                // The track is 10dp wide and the fill is 12dp, so the colored segment slightly
                // covers the track's edges.
                drawPath(
                    path = arcPath,
                    color = trackColor,
                    style = Stroke(width = 10.dp.toPx(), cap = StrokeCap.Round)
                )
                // The filled part of the arc is the leading segment proportional to progress
                progressPath.reset()
                // forceClosed is false, so the length is measured along the open arc only and has
                // no closing line back to the start.
                pathMeasure.setPath(arcPath, false)
                // The segment runs from the path's first point, the lower left end of the arc, to
                // progress times the length; with progress 0.25 and length L it ends at 0.25·L,
                // and progress 0 yields an empty segment.
                pathMeasure.getSegment(0f, pathMeasure.length * progress, progressPath, true)
                drawPath(
                    path = progressPath,
                    color = color,
                    style = Stroke(width = 12.dp.toPx(), cap = StrokeCap.Round)
                )
            }
        }

        // The 90x86dp backdrop and the 76x72dp image leave a 7dp grey ring on every side, because
        // (90−76)/2 and (86−72)/2 both equal 7.
        Box(modifier = Modifier.align(Alignment.Center)) {
            Box(
                modifier = Modifier
                    .padding(top = 3.dp)
                    .width(90.dp)
                    .height(86.dp)
                    .clip(AvatarShape())
                    .background(colorResource(R.color.deep_200))
                    .align(Alignment.Center)
            ) {
                // FillBounds stretches the loaded image to 76x72dp without keeping its aspect
                // ratio, and the placeholder drawable is shown both while loading and when loading
                // fails.
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .width(76.dp)
                        .height(72.dp)
                        .clip(AvatarShape())
                        .align(Alignment.Center),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillBounds,
                    error = painterResource(avatarPlaceholderRes),
                    placeholder = painterResource(avatarPlaceholderRes)
                )
            }

            // The badge is aligned to the bottom-end of the avatar box, so it draws over the
            // avatar's corner.
            if (badgeRes != null) {
                Image(
                    painter = painterResource(badgeRes),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.BottomEnd)
                )
            }
        }
    }
}


/**
 * Chooses the layout from the state's view type and passes it the animated level color; onFirst is
 * the settings tap, onSecond the share tap and onThird the tap on the whole card.
 */
@Composable
fun ProtectionLevelView(
    state: ProtectionLevelViewState,
    handler: ProtectionLevelCardState = ProtectionLevelCardState(),
    onFirst: () -> Unit = {},
    onSecond: () -> Unit = {},
    onThird: () -> Unit = {}
) {
    // Controls only the alpha of the level color; the blink coroutine toggles it and every color
    // consumer fades along with it.
    var isVisible by remember { mutableStateOf(true) }

    // Each change of isVisible, or of the level color itself, animates over 600ms, which matches
    // the blink delays, so every fade finishes before the next toggle.
    val levelColor by animateColorAsState(
        targetValue = colorResource(state.levelColor.saturateColorRes())
            .copy(alpha = if (isVisible) 1f else 0f),
        animationSpec = tween(600),
        label = "LevelProtectionPercentageView"
    )

    // The scope belongs to this composition, so a running blink coroutine is cancelled when the
    // view leaves the composition.
    val scope = rememberCoroutineScope()

    // Blinks the level color three times when the handler triggers
    handler.setListener {
        // Timeline after a trigger: wait 600ms, then three hide and show cycles of 1200ms each, so
        // the color is back at full alpha 4200ms after the trigger.
        scope.launch {
            delay(600)

            repeat(2) {
                isVisible = false
                delay(600)
                isVisible = true
                delay(600)
            }

            isVisible = false
            delay(600)
            isVisible = true
        }
    }

    // Any view type other than the two handled here renders nothing.
    when (state.protectionLevelViewType) {
        ViewType.NAVIGATION_ICONS -> {
            LevelProtectionNavigationView(
                progress = state.percentage,
                title = state.levelLabel,
                subtitle = state.childName,
                subtitleColor = levelColor,
                avatarUrl = state.avatarUrl,
                avatarPlaceholderRes = state.placeholer,
                badgeRes = state.badgeRes,
                onSettingsClick = onFirst,
                onShareClick = onSecond,
                onClick = onThird
            )
        }

        // This layout has no icons, so onFirst and onSecond are never invoked here.
        ViewType.PERCENTAGE -> {
            LevelProtectionPercentageView(
                progress = state.percentage,
                title = state.levelLabel,
                subtitle = state.childName,
                subtitleColor = levelColor,
                avatarUrl = state.avatarUrl,
                avatarPlaceholderRes = state.placeholer,
                badgeRes = state.badgeRes,
                onClick = onThird
            )
        }

        else -> {}
    }
}

/**
 * Maps each level color to its 500 shade in the saturate palette; because the when is used as an
 * expression with no else branch, adding a LevelColor entry requires a branch here.
 */
@ColorRes
private fun LevelColor.saturateColorRes(): Int = when (this) {
    LevelColor.RED -> R.color.saturate_r_500
    LevelColor.ORANGE -> R.color.saturate_o_500
    LevelColor.GREEN -> R.color.saturate_g_500
}
