package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Used as the ripple radius, not as a layout size.
 */
private val iconSize = 24.dp

/**
 * Material Design 아이콘 버튼입니다.
 *
 * 버튼에는 클릭 가능한 아이콘이 포함되어 있습니다.
 *
 * 아이콘 버튼에는 [minimumInteractiveComponentSize]로 최소 상호작용 크기가 지정됩니다.
 *
 * @param [onClick] 버튼이 클릭될 때 호출됩니다.
 * @param [modifier] 레이아웃된 버튼 [Modifier]입니다.
 * @param [enabled] `true`인 경우 이 버튼이 활성화되고, 클릭 가능해야 합니다. 그렇지 않은 경우 이 버튼은
 * 비활성화되며, 콘텐츠의 투명도가 변경됩니다.
 * @param [interactionSource] 다양한 `Interaction`을 내보내는 [MutableInteractionSource].
 * @param [content] 버튼 내부에 표시되는 콘텐츠입니다.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    /** 아이콘 */
    content: @Composable () -> Unit
) {
    // minimumInteractiveComponentSize comes before clickable, so the enlarged touch target is the
    // clickable area.
    Box(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .clickable(
                onClick = onClick,
                enabled = enabled,
                role = Role.Button,
                interactionSource = interactionSource,
                indication = rememberRipple(
                    bounded = false,
                    radius = iconSize
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Disabled content is drawn at ContentAlpha.disabled; enabled content keeps the inherited
        // alpha.
        CompositionLocalProvider(
            LocalContentAlpha provides if (enabled) LocalContentAlpha.current else ContentAlpha.disabled,
            content = content
        )
    }
}
