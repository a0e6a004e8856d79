/*
 * Draws a full-width purchase button whose look comes from a ButtonVariant2 and whose text comes
 * from a PriceLabel, with an optional small badge over its top-right corner. AccentBuyingButton
 * builds the shadow, shape, fill and shimmer modifiers from the variant and the system dark-theme
 * flag. It then hands the content to one of three private composables: SeparatedText for a
 * name-and-prices row, AutoSizedText for one auto-sized line that may carry a tilted strike bar,
 * or DefaultText for plain text. The press state collected in AccentBuyingButton flows only into
 * SeparatedText. Every color passes through animateColorAsState, so a change of variant or label
 * theme fades the colors instead of switching them at once.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.nordatra.tenetds.R

/**
 * Renders the button and, only when accentLabelText is not empty, the badge. onClick is wired to
 * the clickable modifier of the inner button box, not to the badge box.
 */
@Composable
fun AccentBuyingButton(
    modifier: Modifier = Modifier,
    model: PriceLabel,
    theme: ButtonVariant2,
    labelTheme: LabelTheme,
    accentLabelText: String,
    onClick: () -> Unit,
) {
    // Outer colored shadows apply only in light theme, and in dark theme every variant gets a bare
    // Modifier. The three groups differ only in color and alpha, and variants that are not listed
    // fall to else with no outer shadow.
    val outerShadowModifier = if (!isSystemInDarkTheme()) {
        when (theme) {
            ButtonVariant2.BLACK_SHIMMER,
            ButtonVariant2.UPGRADE_FOREVER_LICENSE,
            ButtonVariant2.UPGRADE_FOREVER_LICENSE_BLACK,
            ButtonVariant2.PREMIUM_FOR_UNPAID,
            ButtonVariant2.UPGRADE_STATISTICS -> Modifier.coloredShadow(Color(0xFF000000), 0.3f, 16.dp, 16.dp, 8.dp)
            ButtonVariant2.UPGRADE_TO_YEAR_WHITE,
            ButtonVariant2.BEAUTIFUL_OFFER,
            ButtonVariant2.MINUTES_UPGRADE,
            ButtonVariant2.WITH_FEEDBACK,
            ButtonVariant2.DEFAULT_BLUE_SHIMMER,
            ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER,
            ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT -> Modifier.coloredShadow(Color(0xFF0064BF), 0.4f, 16.dp, 16.dp, 8.dp)
            ButtonVariant2.BEAUTIFUL_OFFER_GPS_TRACKER -> Modifier.coloredShadow(Color(0xFFF87E26), 0.4f, 16.dp, 16.dp, 8.dp)
            else -> Modifier
        }
    } else {
        Modifier
    }

    // In dark theme only BLACK_SHIMMER can keep inner shadows, while in light theme every variant
    // goes through the ordinal lookup. Reordering or inserting ButtonVariant2 entries therefore
    // changes which variants receive these shadows, with no compile error.
    val innerShadowModifier = if (theme != ButtonVariant2.BLACK_SHIMMER && isSystemInDarkTheme()) {
        Modifier
    } else {
        // Matched by declaration position of the variant
        when (theme.ordinal) {
            // Each case stacks two inner shadows with the same blur and corner radius, one offset
            // 2dp down and one offset 2dp up. The cases differ only in the second shadow's color
            // and in the alpha values.
            7, 18 -> Modifier
                .innerShadow(color = Color(0xFFFFFFFF), alpha = 0.4f, cornersRadius = 16.dp, blur = 4.dp, offsetY = 2.dp)
                .innerShadow(color = Color(0xFF000000), alpha = 0.6f, cornersRadius = 16.dp, blur = 4.dp, offsetY = (-2).dp)
            11, 13, 21, 1, 2, 3 -> Modifier
                .innerShadow(color = Color(0xFFFFFFFF), alpha = 0.4f, cornersRadius = 16.dp, blur = 4.dp, offsetY = 2.dp)
                .innerShadow(color = Color(0xFF0057A7), alpha = 0.4f, cornersRadius = 16.dp, blur = 4.dp, offsetY = (-2).dp)
            15 -> Modifier
                .innerShadow(color = Color(0xFFFFFFFF), alpha = 0.8f, cornersRadius = 16.dp, blur = 4.dp, offsetY = 2.dp)
                .innerShadow(color = Color(0xFF0057A7), alpha = 0.8f, cornersRadius = 16.dp, blur = 4.dp, offsetY = (-2).dp)
            14 -> Modifier
                .innerShadow(color = Color(0xFFFFFFFF), alpha = 0.4f, cornersRadius = 16.dp, blur = 4.dp, offsetY = 2.dp)
                .innerShadow(color = Color(0xFFF87E26), alpha = 0.4f, cornersRadius = 16.dp, blur = 4.dp, offsetY = (-2).dp)
            else -> Modifier
        }
    }

    // TopEnd alignment places the badge, composed after the button, at the top-right. The button
    // is pushed down by 8dp, so the badge overhangs its top edge by up to that amount.
    Box(
        modifier = modifier.then(Modifier.fillMaxWidth()),
        contentAlignment = Alignment.TopEnd,
    ) {
        // The same source feeds clickable and collectIsPressedAsState, so isPressed tracks presses
        // on the button surface.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()
        // Minimum height in dp. For example, Size.MEDIUM gives heightIn(min = 56.dp), and taller
        // content can still grow the button.
        val buttonHeight = when (model.size) {
            Size.SMALL -> 48
            Size.MEDIUM -> 56
            Size.LARGE -> 64
        }
        // The listed accent variants get 16dp corners and all others get 12dp. The same shape
        // clips the fill, the shimmer and the click indication.
        val shape = when (theme) {
            ButtonVariant2.UPGRADE_FOREVER_LICENSE,
            ButtonVariant2.BEAUTIFUL_OFFER,
            ButtonVariant2.MINUTES_UPGRADE,
            ButtonVariant2.WITH_FEEDBACK,
            ButtonVariant2.DEFAULT_BLUE_SHIMMER,
            ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER,
            ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT,
            ButtonVariant2.BEAUTIFUL_OFFER_GPS_TRACKER,
            ButtonVariant2.DREAM -> RoundedCornerShape(16.dp)
            else -> RoundedCornerShape(12.dp)
        }

        // Order matters here because clip affects only the modifiers after it. The shadows come
        // first so the shape does not cut them, the background follows clip so it fills only the
        // rounded area, and clickable comes last so its indication is clipped too.
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .heightIn(min = buttonHeight.dp)
                .fillMaxWidth()
                .then(outerShadowModifier)
                .then(innerShadowModifier)
                .clip(shape)
                .background(
                    animateColorAsState(
                        targetValue = when (theme) {
                            // BLUE gets deep_001 as its fill, and DefaultText pairs it with
                            // deep_999 text.
                            ButtonVariant2.BLUE -> colorResource(R.color.deep_001)
                            ButtonVariant2.BLACK_SHIMMER,
                            ButtonVariant2.UPGRADE_FOREVER_LICENSE -> colorResource(R.color.deep_999)
                            ButtonVariant2.PREMIUM_TOGGLE -> colorResource(R.color.saturate_y_500)
                            // These five variants share one fill, and whichever content composable
                            // each reaches pairs it with unique_black_transparent_0 text.
                            ButtonVariant2.UPGRADE_FOREVER_LICENSE_BLACK,
                            ButtonVariant2.PREMIUM_FOR_UNPAID,
                            ButtonVariant2.UPGRADE_STATISTICS,
                            ButtonVariant2.UPGRADE_TO_YEAR_BLACK,
                            ButtonVariant2.UPGRADE_AFTER_SUCCESS -> colorResource(R.color.unique_white_transparent_0)
                            // Both DEFAULT_ONLY_BLUE_SHIMMER variants get primary_500 as their
                            // fill, and DefaultText or AutoSizedText pairs them with
                            // unique_white_transparent_0 text.
                            ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER,
                            ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT -> colorResource(R.color.primary_500)
                            else -> colorResource(R.color.unique_bg_btn_prime)
                        },
                        label = "AccentBuyingButton.background",
                    ).value
                )
                .run {
                    // run lets the chain add shimmer(3000, 0.2f) for the listed variants and pass
                    // the modifier on unchanged for all others, without breaking the chain.
                    when (theme) {
                        ButtonVariant2.BLACK_SHIMMER,
                        ButtonVariant2.UPGRADE_FOREVER_LICENSE,
                        ButtonVariant2.UPGRADE_TO_YEAR_WHITE,
                        ButtonVariant2.BEAUTIFUL_OFFER,
                        ButtonVariant2.MINUTES_UPGRADE,
                        ButtonVariant2.WITH_FEEDBACK,
                        ButtonVariant2.DEFAULT_BLUE_SHIMMER,
                        ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER,
                        ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT,
                        ButtonVariant2.BEAUTIFUL_OFFER_GPS_TRACKER -> shimmer(3000, 0.2f)
                        else -> this
                    }
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = LocalIndication.current,
                    onClick = { onClick() },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Picks the content: SeparatedText for the twelve variants listed first, AutoSizedText
            // for the two that follow, and DefaultText for every other variant. Only SeparatedText
            // receives isPressed.
            when (theme) {
                ButtonVariant2.UPGRADE_FOREVER_LICENSE,
                ButtonVariant2.UPGRADE_FOREVER_LICENSE_BLACK,
                ButtonVariant2.PREMIUM_FOR_UNPAID,
                ButtonVariant2.UPGRADE_TO_YEAR_WHITE,
                ButtonVariant2.BEAUTIFUL_OFFER,
                ButtonVariant2.MINUTES_UPGRADE,
                ButtonVariant2.BEAUTIFUL_OFFER_GPS_TRACKER,
                ButtonVariant2.DREAM,
                ButtonVariant2.PREMIUM_TOGGLE,
                ButtonVariant2.UPGRADE_TO_YEAR_BLACK,
                ButtonVariant2.SEPARATED_PRICE,
                ButtonVariant2.FEED_ACCENT -> SeparatedText(
                    model = model,
                    theme = theme,
                    isPressed = isPressed,
                )
                ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT,
                ButtonVariant2.UPGRADE_AFTER_SUCCESS -> AutoSizedText(
                    model = model,
                    theme = theme,
                )
                else -> DefaultText(
                    model = model,
                    theme = theme,
                )
            }
        }

        // An empty string removes the badge entirely instead of leaving an empty pill.
        if (accentLabelText.isNotEmpty()) {
            // Only the two _WITH_STROKE themes get a 1dp deep_001 border. The border uses the same
            // 6dp corners as the clip, so the outline follows the pill.
            val strokeModifier = if (labelTheme != LabelTheme.RED_WITH_STROKE && labelTheme != LabelTheme.YELLOW_WITH_STROKE) {
                Modifier
            } else {
                Modifier.border(BorderStroke(1.dp, colorResource(R.color.deep_001)), RoundedCornerShape(6.dp))
            }
            // The 16dp end padding insets the badge from the button's right edge.
            // animateContentSize animates the pill's size when a new text changes its width.
            Box(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        animateColorAsState(
                            targetValue = when (labelTheme) {
                                // The three yellow themes share one fill. Every theme not named
                                // here, such as RED and RED_WITH_STROKE, falls to saturate_r_500.
                                LabelTheme.YELLOW,
                                LabelTheme.YELLOW_WITH_STROKE,
                                LabelTheme.YELLOW_STRIKETHROUGH -> colorResource(R.color.saturate_y_500)
                                LabelTheme.WHITE -> colorResource(R.color.unique_white_transparent_0)
                                else -> colorResource(R.color.saturate_r_500)
                            },
                            label = "AccentBuyingButton.label.background",
                        ).value
                    )
                    .then(strokeModifier)
                    .animateContentSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = accentLabelText,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                    style = AppTheme.typography.caption.copy(
                        color = animateColorAsState(
                            targetValue = when (labelTheme) {
                                // Unlike the fill, RED and RED_WITH_STROKE are named explicitly
                                // here. A theme named in neither branch falls to deep_001 text.
                                LabelTheme.YELLOW,
                                LabelTheme.YELLOW_WITH_STROKE,
                                LabelTheme.YELLOW_STRIKETHROUGH -> colorResource(R.color.unique_black_transparent_0)
                                LabelTheme.RED,
                                LabelTheme.RED_WITH_STROKE -> colorResource(R.color.unique_white_transparent_0)
                                LabelTheme.WHITE -> colorResource(R.color.deep_999)
                                else -> colorResource(R.color.deep_001)
                            },
                            label = "AccentBuyingButton.label.text",
                        ).value,
                        textDecoration = if (labelTheme == LabelTheme.YELLOW_STRIKETHROUGH) {
                            // This decoration applies only to YELLOW_STRIKETHROUGH and is separate
                            // from the drawn strike bar in AutoSizedText.
                            TextDecoration.LineThrough
                        } else {
                            TextDecoration.None
                        },
                    ),
                )
            }
        }
    }
}

/**
 * Puts model.text with model.secondaryPrice beneath it on the left and model.primaryPrice on the
 * right. isPressed matters only for DREAM, whose own fill switches from saturate_b_500 to
 * primary_600 while the button is pressed. Every other variant shows the parent's fill, because
 * dreamModifier is empty for them.
 */
@Composable
private fun SeparatedText(
    model: PriceLabel,
    theme: ButtonVariant2,
    isPressed: Boolean,
) {
    // This color is resolved for every variant, but only dreamModifier uses it.
    val backgroundColor = colorResource(if (isPressed) R.color.primary_600 else R.color.saturate_b_500)
    // The parent gives DREAM no outer shadow or shimmer and only the default unique_bg_btn_prime
    // fill, so this row supplies its own shadow, clip, fill, inner shadows and shimmer. Because
    // this modifier comes before the padding, the fill also covers the padded area.
    val dreamModifier = if (theme == ButtonVariant2.DREAM) {
        Modifier
            .coloredShadow(Color(0xFF0064BF), 0.4f, 16.dp, 16.dp, 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .innerShadow(
                color = colorResource(R.color.unique_white_transparent_0),
                alpha = 0.8f,
                cornersRadius = 16.dp,
                blur = 4.dp,
                offsetY = 2.dp,
            )
            .innerShadow(color = Color(0xFF0057A7), alpha = 0.8f, cornersRadius = 16.dp, blur = 4.dp, offsetY = (-2).dp)
            .shimmer()
    } else {
        Modifier
    }

    // SMALL gets 8dp vertical and 12dp horizontal padding, while MEDIUM and LARGE get 12dp and
    // 16dp.
    Row(
        modifier = dreamModifier.then(
            Modifier
                .fillMaxWidth()
                .padding(
                    vertical = when (model.size) {
                        Size.MEDIUM,
                        Size.LARGE -> 12
                        else -> 8
                    }.dp,
                    horizontal = when (model.size) {
                        Size.MEDIUM,
                        Size.LARGE -> 16.dp
                        else -> 12.dp
                    },
                )
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name column all the width the price leaves, so a long name wraps
        // inside the column instead of pushing the price out. The 8dp end padding keeps a gap
        // before the price.
        Column(
            modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f)
        ) {
            // All three texts in this row resolve to the same color per variant:
            // unique_white_transparent_0 for UPGRADE_TO_YEAR_WHITE and MINUTES_UPGRADE,
            // unique_black_transparent_0 for the five black-listed variants including
            // PREMIUM_TOGGLE, and deep_001 otherwise. Changing one of the three whens means
            // changing all three to keep them matched.
            Text(
                text = model.text,
                style = AppTheme.typography.buttonText.copy(
                    color = animateColorAsState(
                        targetValue = when (theme) {
                            ButtonVariant2.UPGRADE_TO_YEAR_WHITE,
                            ButtonVariant2.MINUTES_UPGRADE -> colorResource(R.color.unique_white_transparent_0)
                            ButtonVariant2.UPGRADE_FOREVER_LICENSE_BLACK,
                            ButtonVariant2.PREMIUM_FOR_UNPAID,
                            ButtonVariant2.UPGRADE_STATISTICS,
                            ButtonVariant2.UPGRADE_TO_YEAR_BLACK -> colorResource(R.color.unique_black_transparent_0)
                            ButtonVariant2.PREMIUM_TOGGLE -> colorResource(R.color.unique_black_transparent_0)
                            else -> colorResource(R.color.deep_001)
                        },
                        label = "AccentBuyingButton.SeparatedText.text",
                    ).value
                ),
            )
            // FEED_ACCENT shows only the name and the primary price, with no secondaryPrice line.
            if (theme != ButtonVariant2.FEED_ACCENT) {
                Text(
                    text = model.secondaryPrice,
                    modifier = Modifier.padding(top = 2.dp),
                    style = when (model.size) {
                        // LARGE uses subtitle for the secondary price, while SMALL and MEDIUM use
                        // caption.
                        Size.LARGE -> AppTheme.typography.subtitle
                        else -> AppTheme.typography.caption
                    }.copy(
                        color = animateColorAsState(
                            targetValue = when (theme) {
                                ButtonVariant2.UPGRADE_TO_YEAR_WHITE,
                                ButtonVariant2.MINUTES_UPGRADE -> colorResource(R.color.unique_white_transparent_0)
                                ButtonVariant2.UPGRADE_TO_YEAR_BLACK -> colorResource(R.color.unique_black_transparent_0)
                                ButtonVariant2.UPGRADE_FOREVER_LICENSE_BLACK,
                                ButtonVariant2.PREMIUM_FOR_UNPAID,
                                ButtonVariant2.UPGRADE_STATISTICS,
                                ButtonVariant2.PREMIUM_TOGGLE -> colorResource(R.color.unique_black_transparent_0)
                                else -> colorResource(R.color.deep_001)
                            },
                            label = "AccentBuyingButton.SeparatedText.secondaryPrice",
                        ).value
                    ),
                )
            }
        }
        // SpaceBetween places the primary price at the row's end, and it is centered vertically
        // against the name column.
        Text(
            text = model.primaryPrice,
            style = AppTheme.typography.body.copy(
                color = animateColorAsState(
                    targetValue = when (theme) {
                        ButtonVariant2.UPGRADE_TO_YEAR_WHITE,
                        ButtonVariant2.MINUTES_UPGRADE -> colorResource(R.color.unique_white_transparent_0)
                        ButtonVariant2.UPGRADE_TO_YEAR_BLACK -> colorResource(R.color.unique_black_transparent_0)
                        ButtonVariant2.UPGRADE_FOREVER_LICENSE_BLACK,
                        ButtonVariant2.PREMIUM_FOR_UNPAID,
                        ButtonVariant2.UPGRADE_STATISTICS,
                        ButtonVariant2.PREMIUM_TOGGLE -> colorResource(R.color.unique_black_transparent_0)
                        else -> colorResource(R.color.deep_001)
                    },
                    label = "AccentBuyingButton.SeparatedText.primaryPrice",
                ).value
            ),
        )
    }
}

/**
 * Shows model.text as one buttonText line with fixed 14dp vertical padding, so the content is the
 * line height plus 28dp, and the parent's heightIn minimum may be taller than that.
 */
@Composable
private fun DefaultText(
    model: PriceLabel,
    theme: ButtonVariant2,
) {
    Text(
        text = model.text,
        modifier = Modifier.padding(vertical = 14.dp, horizontal = 8.dp),
        style = AppTheme.typography.buttonText.copy(
            color = animateColorAsState(
                targetValue = when (theme) {
                    // BLUE is the only variant whose text uses deep_999, set against the deep_001
                    // fill the parent gives it.
                    ButtonVariant2.BLUE -> colorResource(R.color.deep_999)
                    ButtonVariant2.BLACK_SHIMMER -> colorResource(R.color.deep_001)
                    ButtonVariant2.PREMIUM_FOR_UNPAID,
                    ButtonVariant2.UPGRADE_STATISTICS,
                    ButtonVariant2.PREMIUM_TOGGLE -> colorResource(R.color.unique_black_transparent_0)
                    ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER,
                    ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT -> colorResource(R.color.unique_white_transparent_0)
                    else -> colorResource(R.color.deep_001)
                },
                label = "AccentBuyingButton.text",
            ).value
        ),
    )
}

/**
 * Shows model.text on one line through AutoSizeText, with an 18sp ceiling and a 24dp horizontal
 * inset. When the text holds [strkthrgh] markers, the enclosed part is tagged with a string
 * annotation and its character boxes are collected after each layout. A rotated rounded bar is
 * then drawn over those boxes on the draw pass.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
private fun AutoSizedText(
    model: PriceLabel,
    theme: ButtonVariant2,
) {
    // This state holds the drawing lambda that onTextLayout builds, and it starts as a no-op so
    // nothing is drawn before the first layout. It is read only inside drawWithContent, so
    // assigning a new lambda redraws with the measured boxes.
    var drawStrikethrough by remember { mutableStateOf<DrawScope.() -> Unit>({}) }
    // UPGRADE_AFTER_SUCCESS pairs unique_black_transparent_0 text with a saturate_r_500 bar. Every
    // other variant reaching here uses unique_white_transparent_0 for both the text and the bar.
    val textColor = when (theme) {
        ButtonVariant2.UPGRADE_AFTER_SUCCESS -> colorResource(R.color.unique_black_transparent_0)
        else -> colorResource(R.color.unique_white_transparent_0)
    }
    val strikeColor = when (theme) {
        ButtonVariant2.UPGRADE_AFTER_SUCCESS -> colorResource(R.color.saturate_r_500)
        else -> colorResource(R.color.unique_white_transparent_0)
    }
    // Text between [strkthrgh] and [/strkthrgh] is crossed out by a tilted line drawn over it
    if (model.text.contains("[strkthrgh]")) {
        // Only the first marker pair is used. For example, "Now [strkthrgh] 10 [/strkthrgh] 5"
        // gives before = "Now ", struck = "10" after the trim, and after = " 5". The closing
        // marker must be present after the opening one for these substring ranges to be valid.
        val before = model.text.substring(0, model.text.indexOf("[strkthrgh]"))
        val struck = model.text
            .substring(model.text.indexOf("[strkthrgh]"), model.text.indexOf("[/strkthrgh]"))
            .replace("[strkthrgh]", "")
            .trim()
        val after = model.text
            .substring(model.text.indexOf("[/strkthrgh]"), model.text.length)
            .replace("[/strkthrgh]", "")
        val annotatedText = buildAnnotatedString {
            append(before)
            // onTextLayout looks this tag up, and the annotation value is never read. The span
            // repeats textColor, so the struck part looks the same as the rest of the text.
            withAnnotation("strikethrough", "ignored") {
                withStyle(SpanStyle(color = textColor)) {
                    append(struck)
                }
            }
            append(after)
        }
        // The 18sp size is both the style's font size and the maxTextSize passed in, with one line
        // allowed.
        AutoSizeText(
            text = annotatedText,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .drawWithContent {
                    // drawWithContent sits after the padding, so it draws in the text layout's
                    // coordinate space and the bounding boxes line up with the glyphs. The content
                    // is drawn first so the bar lands on top of it.
                    drawContent()
                    if (struck.isNotEmpty()) {
                        // This guard also keeps the lambda from reading boxes[0] when no
                        // characters are struck.
                        drawStrikethrough(this)
                    }
                },
            maxTextSize = 18.sp,
            maxLines = 1,
            onTextLayout = { layoutResult ->
                val range = annotatedText.getStringAnnotations("strikethrough", 0, annotatedText.length).first()
                val boxes = ArrayList<Rect>()
                for (offset in range.start until range.end) {
                    // The loop collects one box per character of the annotated range. The boxes
                    // are rebuilt on every layout, so when the text is resized the bar follows the
                    // new glyph positions.
                    boxes.add(layoutResult.getBoundingBox(offset))
                }
                drawStrikethrough = {
                    val pivot = Offset(boxes[0].centerLeft.x - 80f, boxes[0].centerLeft.y)
                    rotate(degrees = -10f, pivot = pivot) {
                        // The bar's top edge starts at the left-center of the first struck
                        // character, and the bar is 2sp tall. Its length is the sum of the box
                        // widths, each truncated to whole pixels, so boxes of 10.6 and 9.8 px give
                        // 19 px. The whole bar is rotated -10 degrees, lifting its right end,
                        // about a pivot 80 px left of that start point.
                        val topLeft = boxes[0].centerLeft
                        var width = 0
                        for (box in boxes) {
                            width += box.width.toInt()
                        }
                        drawRoundRect(
                            color = strikeColor,
                            topLeft = topLeft,
                            size = androidx.compose.ui.geometry.Size(width.toFloat(), 2.sp.toPx()),
                            cornerRadius = CornerRadius(2.sp.toPx()),
                        )
                    }
                }
            },
            style = AppTheme.typography.title.copy(
                color = textColor,
                fontSize = 18.sp,
                letterSpacing = 0.36.sp,
                lineHeight = 20.sp,
            ),
        )
    } else {
        // Without markers the text goes straight to AutoSizeText with the same limits and style,
        // and no overlay is drawn.
        AutoSizeText(
            text = model.text,
            modifier = Modifier.padding(horizontal = 24.dp),
            maxTextSize = 18.sp,
            maxLines = 1,
            style = AppTheme.typography.title.copy(
                color = textColor,
                fontSize = 18.sp,
                letterSpacing = 0.36.sp,
                lineHeight = 20.sp,
            ),
        )
    }
}
