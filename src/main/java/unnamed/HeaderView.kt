/*
 * Draws a 44dp top bar with a centered single-line title, an optional back icon on the left and an
 * optional action icon on the right. HeaderView turns the list state into a visibility flag and
 * hands everything to BaseHeaderView, which lays out the row and fades a bottom overlay in and out
 * over 160 ms. HeaderIconView wraps each icon in a 40dp clickable box with no press indication.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import org.nordatra.tenetds.R

@Composable
fun HeaderView(
    title: String,
    modifier: Modifier = Modifier,
    listState: HeaderListState? = null,
    iconResId: Int? = null,
    iconClick: (() -> Unit)? = null,
    backClick: (() -> Unit)? = null,
) {
    BaseHeaderView(
        title = title,
        modifier = modifier,
        visible = listState?.isScrolled() == true,
        iconResId = iconResId,
        iconClick = iconClick,
        backClick = backClick,
    )
}

@Composable
private fun BaseHeaderView(
    title: String,
    modifier: Modifier = Modifier,
    visible: Boolean,
    iconResId: Int?,
    iconClick: (() -> Unit)?,
    backClick: (() -> Unit)?
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .zIndex(1f)
            .background(colorResource(R.color.unique_bg_main))
            .height(44.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each icon slot takes 8dp start padding plus 40dp, so a missing icon is replaced by
            // 48dp of padding to keep the title centered; with only a back click, start is 0dp and
            // end is 48dp.
            val titlePadding = Modifier.padding(
                start = if (backClick == null) 48.dp else 0.dp,
                end = if (iconClick != null && iconResId != null) 0.dp else 48.dp,
            )
            if (backClick != null) {
                HeaderIconView(R.drawable.ic_24_back, backClick)
            }

            Text(
                text = title,
                modifier = Modifier.fillMaxWidth().then(titlePadding).weight(1f),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium.copy(color = colorResource(R.color.deep_999))
            )

            // The action icon needs both an id and a click handler; if either is missing it is not
            // drawn and the end padding above takes its 48dp.
            if (iconResId != null && iconClick != null) {
                HeaderIconView(iconResId, iconClick)
            }
        }

        AnimatedVisibility(
            visible = visible,
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = 6.dp)
                .align(Alignment.BottomCenter),
            enter = fadeIn(tween(160, easing = FastOutSlowInEasing)),
            exit = fadeOut(tween(160, easing = LinearOutSlowInEasing)),
            content = HeaderViewComposables.HeaderViewContent
        )
    }
}

@Composable
private fun HeaderIconView(iconResId: Int, iconClick: () -> Unit) {
    // Remembered so the same interaction source survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .padding(
                start = 8.dp,
                top = 2.dp,
                bottom = 2.dp
            )
            .size(40.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = { iconClick() }
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(iconResId),
            contentDescription = if (iconResId == R.drawable.ic_24_back) "back button" else null,
            tint = colorResource(R.color.deep_999)
        )
    }
}
