/*
 * Draws a full-width block row in Jetpack Compose: a leading area, then a column holding the
 * title, the trailing content, either a dropdown or an illustration with a hint button, and
 * finally a divider. The control type decides what a tap on the whole surface does and which lower
 * section appears. Callbacks are passed down unchanged to the child composables. Expansion is
 * owned by the caller, because the block only reports the requested new state through onExpanded.
 * Default callbacks are shared no-op objects rather than fresh lambdas.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * Keeps no state of its own beyond the interaction source, so the caller must feed values reported
 * through onExpanded, onChanged and onClick back in as isExpanded or isSelected for the block to
 * change.
 */
@Composable
fun UniversalBlockView (
    type: ControlType,
    title: String,
    modifier:Modifier = Modifier,
    subtitle: String? = null,
    description: String = "",
    background: BlockBackground = BlockBackground.WHITE,
    hint: String? = null,
    @DrawableRes leadingIcon: Int? = null,
    contentColor: Color? = colorResource(R.color.deep_999),
    isSelected: Boolean = false,
    @DrawableRes iconRes: Int = R.drawable.ic_24_arrow_right,
    iconTint: Color = colorResource(R.color.deep_700),
    @DrawableRes illustration: Int? = null,
    showBadge: Boolean = false,
    isExpanded: Boolean = false,
    hasDivider: Boolean = true,
    isBold: Boolean = false,
    isHidden: Boolean = true,
    isSmall: Boolean = false,
    isUsable: Boolean = true,
    isHighlighted: Boolean = false,
    isClickable: Boolean = true,
    isOutlined: Boolean = false,
    dropdownValue: String? = null,

    onExpanded: (Boolean) -> Unit = NoOpBooleanCallback1,
    onChanged: (Boolean) -> Unit = NoOpBooleanCallback2,
    onClick: (Boolean) -> Unit = NoOpBooleanCallback3,
    onAction: () -> Unit = NoOpAction1,
    onHintAction: () -> Unit = NoOpAction2,
    onElementAction: () -> Unit = NoOpAction3
) {
    // Remembered so the same instance survives recomposition; only the branch of clickModifier
    // that is chosen uses it.
    val interactionSource = remember { MutableInteractionSource() }
    // True for checkbox and radio types, or whenever a leading icon is given; title, illustration,
    // hint buttons and divider receive it as hasSelector, and it sets the dropdown's start
    // padding.
    val isSelectorBlock = type == ControlType.CHECKBOX ||
            type == ControlType.RADIOBUTTON ||
            leadingIcon != null

    // A dropdown toggles its expansion; switchable and checkable blocks handle taps themselves
    val clickModifier = if (type == ControlType.DROPDOWN) {
        // indication = null removes the ripple. A tap asks for the opposite of the current state,
        // so isExpanded = false calls onExpanded(true).
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null
        ) { onExpanded.invoke(!isExpanded) }
    } else if (!isClickable || type == ControlType.SWITCHABLE || type == ControlType.CHECKABLE) {
        // Adds no click handling. DROPDOWN is tested first, so isClickable = false does not stop a
        // dropdown from toggling.
        Modifier
    } else {
        // Every other clickable type sends taps on the surface to onElementAction, without a
        // ripple.
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null
        ) { onElementAction.invoke() }
    }

    // The caller's modifier comes first, so it wraps the width, background and click modifiers
    // that follow.
    val surface = modifier
        .fillMaxWidth()
        .universalBlockBackground(background, isHighlighted, isOutlined)
        .then(clickModifier)

    Row(modifier = surface) {
        // The leading area receives onChanged as its change callback and onAction, not onClick, as
        // its click callback.
        UniversalBlockLeadingView(
            type = type,
            icon = leadingIcon,
            contentColor = contentColor,
            isSelected = isSelected,
            showBadge = showBadge,
            hasDivider = hasDivider,
            smallLead = isSmall,
            isUsable = isUsable,
            onChange = onChanged,
            onClick = onAction
        )



        // Block's body
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // A hint or illustration gives 10.dp. Otherwise the value is 16.dp, or 0.dp when
            // highlighted. The dropdown's top padding below also uses this value.
            val bodyTopPadding = when {
                hint != null -> 10.dp
                illustration != null -> 10.dp
                !isHighlighted -> 16.dp
                else -> 0.dp
            }
            // This row always has 16.dp top padding; bodyTopPadding is passed to its children
            // separately as topPad.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            ) {
                // Block's title
                UniversalBlockTitle(
                    title = title,
                    subtitle = subtitle,
                    topPad = bodyTopPadding,
                    hasSelector = isSelectorBlock
                )

                // Block's description
                UniversalBlockContent(
                    type = type,
                    description = description,
                    iconRes = iconRes,
                    iconTint = iconTint,
                    topPad = bodyTopPadding,
                    isExpanded = isExpanded,
                    showBadge = showBadge,
                    hasDivider = hasDivider,
                    isBold = isBold,
                    isHidden = isHidden,
                    onChanged = onChanged,
                    onClick = onClick,
                    onExpanded = onExpanded
                )
            }

            if (type == ControlType.DROPDOWN) {
                // A dropdown replaces the illustration and hint button. Its top padding is 20.dp
                // minus bodyTopPadding, e.g. 4.dp in the plain 16.dp case, 10.dp when a hint is
                // set, and 20.dp when highlighted with no hint or illustration.
                UniversalBlockDropdown(
                    text = dropdownValue,
                    isExpanded = isExpanded,
                    contentPadding = PaddingValues(
                        start = if (isSelectorBlock) 0.dp else 16.dp,
                        top = 20.dp - bodyTopPadding,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                )
            } else {
                // Non-dropdown types always call both this and the hint buttons, even when
                // illustration or hint is null, which is passed through unchanged.
                UniversalBlockIllustration(
                    resId = illustration,
                    hasSelector = isSelectorBlock,
                    hasHint = hint != null,
                    isHighlighted = isHighlighted
                )

                // Hint button
                UniversalBlockButtons(
                    hint = hint,
                    hasSelector = isSelectorBlock,
                    isHighlighted = isHighlighted,
                    onHintAction = onHintAction
                )
            }

            // Divider
            UniversalBlockDivider(
                isHighlighted = isHighlighted,
                hasSelector = isSelectorBlock
            )
        }
    }
}
