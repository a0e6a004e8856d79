/*
 * Draws a full-width purchase button whose corner radius, border, fill and text colours are chosen
 * from a ButtonVariant, and whose minimum height comes from the PriceLabel size.
 * RegularBuyingButton owns one MutableInteractionSource. Its clickable writes press interactions
 * there, and collectIsPressedAsState reads them back as a pressed flag. That flag picks the border
 * colour and is passed down to DefaultText or SeparatedText for the text colour, while the fill
 * ignores it. Every chosen colour goes through animateColorAsState, so a change of pressed fades
 * instead of switching in one frame.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R
import unnamed.AppTheme as Theme
import unnamed.ButtonVariant2 as ButtonVariant

/**
 * Renders model.text as one label for themes that are not split into columns. Only FOREVER_LICENSE
 * uses accentButtonText, and every other theme uses buttonText. In both cases only the colour of
 * the style is replaced.
 */
@Composable
private fun DefaultText(
    text: String,
    theme: ButtonVariant,
    pressed: Boolean,
) {
    // The 8 dp horizontal and 14 dp vertical padding gives the label its own inset inside the
    // centred Box, apart from the Box's minimum height.
    Text(
        text = text,
        modifier = Modifier.padding(
            horizontal = 8.dp,
            vertical = 14.dp,
        ),
        style = (if (theme == ButtonVariant.FOREVER_LICENSE) {
            Theme.fonts.accentButtonText
        } else {
            Theme.fonts.buttonText
        }).copy(
            color = when (theme) {
                // Each branch yields one colour for pressed and one for released, and the trailing
                // let animates between them.
                ButtonVariant.BLUE -> {
                    if (pressed) {
                        colorResource(id = R.color.deep_100)
                    } else {
                        colorResource(id = R.color.deep_001)
                    }
                }

                ButtonVariant.FOREVER_LICENSE -> {
                    if (pressed) {
                        colorResource(id = R.color.deep_990)
                    } else {
                        colorResource(id = R.color.unique_black_transparent_0)
                    }
                }

                ButtonVariant.BLACK_SHIMMER -> {
                    if (pressed) {
                        colorResource(id = R.color.deep_990)
                    } else {
                        colorResource(id = R.color.deep_999)
                    }
                }

                // These variants share deep_100 when pressed and unique_white_transparent_0 when
                // released.
                ButtonVariant.PREMIUM_TOGGLE,
                ButtonVariant.PREMIUM_FOR_UNPAID,
                ButtonVariant.UPGRADE_STATISTICS,
                ButtonVariant.UPGRADE_AFTER_SUCCESS,
                ButtonVariant.UPGRADE_TO_YEAR_BLACK,
                -> {
                    if (pressed) {
                        colorResource(id = R.color.deep_100)
                    } else {
                        colorResource(id = R.color.unique_white_transparent_0)
                    }
                }

                else -> {
                    // Any variant not matched above falls back to the prime button colours.
                    if (pressed) {
                        colorResource(id = R.color.unique_bg_btn_prime_pressed)
                    } else {
                        colorResource(id = R.color.unique_bg_btn_prime)
                    }
                }
            }.let { animateColorAsState(targetValue = it, label = "RegularBuyingButton.text").value }
        )
    )
}

/**
 * Callers supply the size and texts through model and every visual choice through theme. onClick
 * is called on each click that the clickable modifier delivers.
 */
@Composable
fun RegularBuyingButton(
    modifier: Modifier = Modifier,
    model: PriceLabel,
    theme: ButtonVariant,
    onClick: () -> Unit,
) {
    // remember keeps the same source across recompositions. The same instance goes to clickable
    // below, so the presses it records are the ones observed on the next line.
    val focusState = remember { MutableInteractionSource() }
    // Reads as true while a press is in progress. Each change recomposes this button and its text,
    // which retargets the colour animations.
    val pressed by focusState.collectIsPressedAsState()
    // The caller's modifier comes first, so its size or padding sits outside this chain. The clip
    // radius is 16 dp for DREAM, BEAUTIFUL_OFFER, UPGRADE_FOREVER_LICENSE and
    // BEAUTIFUL_OFFER_GPS_TRACKER, and 12 dp for all others. clickable is applied after clip, so
    // the indication stays inside the rounded shape. border precedes background, so the border is
    // drawn over the fill.
    Box(
        modifier = modifier
            .then(
                Modifier
                    .heightIn(
                        min = when (model.size) {
                            // This is only a minimum. For example, a MEDIUM button starts at 56 dp
                            // but grows if a two-line SeparatedText needs more height.
                            Size.SMALL -> 48.dp
                            Size.MEDIUM -> 56.dp
                            Size.LARGE -> 64.dp
                        }
                    )
                    .fillMaxWidth()
                    .clip(
                        RoundedCornerShape(
                            (if (theme == ButtonVariant.DREAM || theme == ButtonVariant.BEAUTIFUL_OFFER || theme == ButtonVariant.UPGRADE_FOREVER_LICENSE || theme == ButtonVariant.BEAUTIFUL_OFFER_GPS_TRACKER) 16 else 12).dp
                        )
                    )
                    .then(
                        when (theme) {
                            // These themes are drawn without a border
                            ButtonVariant.SECONDARY_BLUE,
                            ButtonVariant.FEED_ACCENT,
                            ButtonVariant.BLACK_SHIMMER,
                            ButtonVariant.DREAM,
                            ButtonVariant.BEAUTIFUL_OFFER,
                            ButtonVariant.UPGRADE_TO_YEAR_WHITE,
                            ButtonVariant.MINUTES_UPGRADE,
                            ButtonVariant.FOREVER_LICENSE,
                            ButtonVariant.UPGRADE_FOREVER_LICENSE,
                            ButtonVariant.UPGRADE_FOREVER_LICENSE_BLACK,
                            ButtonVariant.UPGRADE_AFTER_SUCCESS,
                            ButtonVariant.UPGRADE_TO_YEAR_BLACK,
                            ButtonVariant.BEAUTIFUL_OFFER_GPS_TRACKER,
                            -> Modifier
                            else -> {
                                // The border shape is fixed at 12 dp. The four themes clipped at
                                // 16 dp are all in the borderless list above, so the border always
                                // matches the clip.
                                Modifier.border(
                                    width = 2.dp,
                                    color = run {
                                        // Unlike the fill, the border colour follows pressed, so a
                                        // bordered button shows its press through the border and
                                        // the text.
                                        when (theme) {
                                            ButtonVariant.BLUE -> {
                                                if (pressed) {
                                                    colorResource(id = R.color.deep_100)
                                                } else {
                                                    colorResource(id = R.color.deep_001)
                                                }
                                            }

                                            // These three variants release to
                                            // unique_white_transparent_0, the same colour their
                                            // text uses in SeparatedText.
                                            ButtonVariant.PREMIUM_TOGGLE,
                                            ButtonVariant.PREMIUM_FOR_UNPAID,
                                            ButtonVariant.UPGRADE_STATISTICS,
                                            -> {
                                                if (pressed) {
                                                    colorResource(id = R.color.deep_100)
                                                } else {
                                                    colorResource(id = R.color.unique_white_transparent_0)
                                                }
                                            }

                                            else -> {
                                                // Covers every bordered variant not named above. For
                                                // example, TRANSPARENT and SEPARATED_PRICE both get
                                                // the prime button colours here.
                                                if (pressed) {
                                                    colorResource(id = R.color.unique_bg_btn_prime_pressed)
                                                } else {
                                                    colorResource(id = R.color.unique_bg_btn_prime)
                                                }
                                            }
                                        }.let { animateColorAsState(targetValue = it, label = "RegularBuyingButton.border").value }
                                    },
                                    shape = RoundedCornerShape(12.dp),
                                )
                            }
                        }
                    )
                    .background(
                        color = when (theme) {
                            // These ten variants have no fill. UPGRADE_AFTER_SUCCESS,
                            // UPGRADE_TO_YEAR_WHITE, MINUTES_UPGRADE and UPGRADE_TO_YEAR_BLACK are
                            // also borderless, so only their text is drawn. The fill never reads
                            // pressed, so its animation runs only when theme itself changes.
                            ButtonVariant.BLUE,
                            ButtonVariant.PREMIUM_TOGGLE,
                            ButtonVariant.PREMIUM_FOR_UNPAID,
                            ButtonVariant.UPGRADE_STATISTICS,
                            ButtonVariant.TRANSPARENT,
                            ButtonVariant.SEPARATED_PRICE,
                            ButtonVariant.UPGRADE_AFTER_SUCCESS,
                            ButtonVariant.UPGRADE_TO_YEAR_WHITE,
                            ButtonVariant.MINUTES_UPGRADE,
                            ButtonVariant.UPGRADE_TO_YEAR_BLACK,
                            -> Color.Transparent

                            // These two variants share the main button background.
                            ButtonVariant.SECONDARY_BLUE,
                            ButtonVariant.FEED_ACCENT,
                            -> colorResource(id = R.color.unique_bg_btn_main)

                            // These three variants share the deep_200 fill.
                            ButtonVariant.BLACK_SHIMMER,
                            ButtonVariant.UPGRADE_FOREVER_LICENSE,
                            ButtonVariant.UPGRADE_FOREVER_LICENSE_BLACK,
                            -> colorResource(id = R.color.deep_200)

                            // DREAM is the only variant filled with deep_900.
                            ButtonVariant.DREAM -> colorResource(id = R.color.deep_900)

                            // Both BEAUTIFUL_OFFER variants are filled with the colour named for
                            // the pressed main button, even while released.
                            ButtonVariant.BEAUTIFUL_OFFER,
                            ButtonVariant.BEAUTIFUL_OFFER_GPS_TRACKER,
                            -> colorResource(id = R.color.unique_bg_btn_main_pressed)

                            // FOREVER_LICENSE is filled with the same resource that its
                            // DefaultText uses as the released text colour.
                            ButtonVariant.FOREVER_LICENSE -> colorResource(id = R.color.unique_white_transparent_0)

                            else -> colorResource(id = R.color.deep_001)
                        }.let { animateColorAsState(targetValue = it, label = "RegularBuyingButton.background").value },
                    )
                    .clickable(
                        interactionSource = focusState,
                        indication = LocalIndication.current,
                        onClick = { onClick() }
                    )
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Only these themes show secondaryPrice and primaryPrice. Every other theme renders
        // model.text alone, and the other two fields are ignored.
        when (theme) {
            // These ten variants show text with secondaryPrice on the left and primaryPrice on the
            // right.
            ButtonVariant.PREMIUM_TOGGLE,
            ButtonVariant.PREMIUM_FOR_UNPAID,
            ButtonVariant.UPGRADE_STATISTICS,
            ButtonVariant.SEPARATED_PRICE,
            ButtonVariant.FEED_ACCENT,
            ButtonVariant.UPGRADE_FOREVER_LICENSE,
            ButtonVariant.UPGRADE_FOREVER_LICENSE_BLACK,
            ButtonVariant.DREAM,
            ButtonVariant.BEAUTIFUL_OFFER,
            ButtonVariant.BEAUTIFUL_OFFER_GPS_TRACKER,
            -> {
                // Receives the whole model, because it reads size, text, secondaryPrice and
                // primaryPrice.
                SeparatedText(
                    model = model,
                    theme = theme,
                    pressed = pressed
                )
            }

            else -> {
                // Only model.text is passed. DefaultText takes no size, so its padding is the same
                // for SMALL, MEDIUM and LARGE.
                DefaultText(
                    text = model.text,
                    theme = theme,
                    pressed = pressed
                )
            }
        }
    }
}

/**
 * Splits the label into a left column (text plus optional secondaryPrice) and primaryPrice on
 * the right, spaced to the edges.
 */
@Composable
private fun SeparatedText(
    model: PriceLabel,
    theme: ButtonVariant,
    pressed: Boolean,
) {
    // An empty secondaryPrice hides the second line and also changes the vertical padding below.
    val showSecondaryPriceText = model.secondaryPrice.isNotEmpty()
    // The padding depends on size and on secondaryPrice. MEDIUM with a secondary price gets 16 dp
    // horizontal and 12 dp vertical. MEDIUM without one gets 16 dp and 16 dp. SMALL and LARGE
    // always get 12 dp and 8 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = if (model.size == Size.MEDIUM) 16.dp else 12.dp,
                vertical = if (model.size == Size.MEDIUM && showSecondaryPriceText) {
                    12.dp
                } else if (model.size == Size.MEDIUM) {
                    16.dp
                } else {
                    8.dp
                },
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The colour is picked once, without animation. Each Text below animates it under its own
        // label, so all three labels move toward one target.
        val color = when (theme) {
            // Both forever-licence variants use deep_999 when released and deep_990 when pressed.
            ButtonVariant.UPGRADE_FOREVER_LICENSE_BLACK,
            ButtonVariant.UPGRADE_FOREVER_LICENSE,
            -> {
                if (pressed) {
                    colorResource(id = R.color.deep_990)
                } else {
                    colorResource(id = R.color.deep_999)
                }
            }

            // These variants have a transparent fill, so this colour and the matching border
            // colour are all that changes when pressed.
            ButtonVariant.PREMIUM_TOGGLE,
            ButtonVariant.PREMIUM_FOR_UNPAID,
            ButtonVariant.UPGRADE_STATISTICS,
            -> {
                if (pressed) {
                    colorResource(id = R.color.deep_100)
                } else {
                    colorResource(id = R.color.unique_white_transparent_0)
                }
            }

            ButtonVariant.BLUE -> {
                if (pressed) {
                    colorResource(id = R.color.deep_100)
                } else {
                    colorResource(id = R.color.deep_001)
                }
            }

            else -> {
                // Reached by SEPARATED_PRICE, FEED_ACCENT, DREAM and both BEAUTIFUL_OFFER
                // variants, which all use the prime button colours.
                if (pressed) {
                    colorResource(id = R.color.unique_bg_btn_prime_pressed)
                } else {
                    colorResource(id = R.color.unique_bg_btn_prime)
                }
            }
        }
        // weight(1f) gives the column all width left after primaryPrice, so the trailing text
        // keeps its natural width. The end padding keeps the two apart.
        Column(
            modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f),
        ) {
            // Always uses buttonText, whatever the theme. Unlike DefaultText, it adds no padding
            // of its own because the Row already supplies it.
            Text(
                text = model.text,
                style = Theme.fonts.buttonText.copy(
                    color = animateColorAsState(targetValue = color, label = "RegularBuyingButton.SeparatedText.text").value
                )
            )
            // When shown, the secondary price sits 2 dp under the main text in secondaryPriceText
            // style.
            if (showSecondaryPriceText) {
                Text(
                    text = model.secondaryPrice,
                    modifier = Modifier.padding(top = 2.dp),
                    style = Theme.fonts.secondaryPriceText.copy(
                        color = animateColorAsState(targetValue = color, label = "RegularBuyingButton.SeparatedText.secondaryPrice").value
                    ),
                )
            }
        }
        // This text animates the same target colour, so on press it fades together with the
        // texts in the column.
        Text(
            text = model.primaryPrice,
            style = Theme.fonts.secondaryText.copy(
                color = animateColorAsState(targetValue = color, label = "RegularBuyingButton.SeparatedText.primaryPrice").value
            ),
        )
    }
}
