/*
 * Shared Compose pieces for promo banners: a looping Lottie clip, a price text that can cross out
 * a marked part, and mappings from a banner gradient value to its brush and its text color. The
 * price text works in two passes. The layout callback measures the marked characters and stores a
 * StrikethroughDrawer in remembered state. The draw modifier then runs whatever drawer that state
 * holds, after the text itself.
 */
package unnamed

import androidx.annotation.Dimension
import androidx.annotation.RawRes
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import org.nordatra.support.paywalls.commoncompose.R

@Composable
fun PromoLottieView(
    modifier: Modifier,
    @RawRes lottieId: Int,
    @Dimension(unit = Dimension.DP) radius: Int,
) {
    // Delegated with `by`, so the value read here is the nullable composition, which stays null
    // until the raw resource has been parsed.
    val preloaderLottieComposition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(lottieId)
    )
    // Progress loops from start to end for as long as this composable stays in composition. The
    // lambda below reads it at draw time, so each tick only redraws.
    val progress by animateLottieCompositionAsState(
        composition = preloaderLottieComposition,
        isPlaying = true,
        iterations = LottieConstants.IterateForever
    )
    LottieAnimation(
        composition = preloaderLottieComposition,
        progress = { progress },
        modifier = modifier.clip(object : Shape {
            // keeps the full width and cuts the height to `radius` dp
            override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
                Outline.Rectangle(Rect(Offset(0f, 0f), Size(size.width, radius * density.density)))
        }),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun TextMaybeWithStrikethrough(
    modifier: Modifier,
    priceWithDiscount: String,
    textAlign: TextAlign,
    textColor: Color,
    strikethroughColor: Color,
    strikethroughHeight: TextUnit = 1.sp,
    discountEnabled: Boolean,
    textStyle: TextStyle = FindTheme.fonts.priceText.copy(
        letterSpacing = 0.11.em,
    )
) {
    // Holds the draw step that runs after the text. It starts as a no-op and onTextLayout replaces
    // it once the crossed-out characters are measured; keeping it in state lets the draw modifier
    // pick up the new drawer.
    val strikethroughsState = remember { mutableStateOf<DrawScope.() -> Unit>({}) }

    // the part between [strkthrgh] and [/strkthrgh] gets crossed out
    if (priceWithDiscount.contains("[strkthrgh]")) {
        // For "[strkthrgh] $9.99 [/strkthrgh] $4.99" the slice up to the closing tag is
        // "[strkthrgh] $9.99 ", which becomes "$9.99" once the tag is removed and the text
        // trimmed. The closing tag must come after the opening one, because a missing tag gives
        // index -1 and substring throws.
        val textToDiscount = priceWithDiscount.substring(
            priceWithDiscount.indexOf("[strkthrgh]"),
            priceWithDiscount.indexOf("[/strkthrgh]")
        ).replace("[strkthrgh]", "").trim()

        // This part is not trimmed, so the example above gives " $4.99". Replace also removes any
        // later closing tags.
        val notDiscounted = priceWithDiscount.substring(
            priceWithDiscount.indexOf("[/strkthrgh]"),
            priceWithDiscount.length
        ).replace("[/strkthrgh]", "")

        val annotatedString = buildAnnotatedString {
            // The annotation is pushed at index 0, so its range covers exactly the crossed-out
            // text, 0 until 5 for "$9.99". onTextLayout reads that range back later.
            val annotationIndex = pushStringAnnotation(tag = "strikethrough", annotation = "ignored")
            try {
                withStyle(style = SpanStyle(color = textColor)) {
                    append(textToDiscount)
                }
            } finally {
                // Closing the annotation before the rest is appended keeps the normal-price text
                // outside the measured range.
                pop(annotationIndex)
            }
            append(notDiscounted)
        }

        // Remembered without keys, so the modifier gets the same lambda on every recomposition.
        // Because the lambda reads the state at draw time, a new drawer triggers a redraw instead
        // of a rebuild of the modifier.
        val strikethroughDrawer: ContentDrawScope.() -> Unit = remember {
            {
                drawContent()
                strikethroughsState.value(this)
            }
        }

        Text(
            text = annotatedString,
            modifier = modifier.drawWithContent(strikethroughDrawer),
            style = textStyle.copy(color = textColor),
            textAlign = textAlign,
            onTextLayout = remember(annotatedString, discountEnabled, strikethroughColor, strikethroughHeight) {
                { layoutResult: TextLayoutResult ->
                    val rangeForDiscount = annotatedString
                        .getStringAnnotations("strikethrough", 0, annotatedString.length)
                    // The annotation pushed above always exists on this branch, so first() has one
                    // to return.
                    val rangesOfDiscount = rangeForDiscount.first()
                    val rangesList = mutableListOf<Rect>()
                    // The range's `end` is exclusive, so only the crossed-out characters are
                    // measured.
                    for (i in rangesOfDiscount.start until rangesOfDiscount.end) {
                        rangesList += layoutResult.getBoundingBox(i)
                    }
                    // Writing the state after every layout keeps the bar aligned with the current
                    // line breaks and glyph positions.
                    strikethroughsState.value = StrikethroughDrawer(
                        rangeList = rangesList,
                        isDiscountEnabledForThisBanner = discountEnabled,
                        strokeColor = strikethroughColor,
                        strokeHeight = strikethroughHeight
                    )
                }
            },
        )
    } else {
        // Without the opening tag the text is shown as it is and no strikethrough state is used,
        // so a lone closing tag would stay visible.
        Text(
            text = priceWithDiscount,
            modifier = modifier,
            style = textStyle.copy(color = textColor),
            textAlign = textAlign,
        )
    }
}

@Composable
fun PromoBannerState.PromoGradient.getBrush(): Brush {
    val colorStart: Color
    val colorEnd: Color
    when (this) {
        PromoBannerState.PromoGradient.FIRST -> {
            colorStart = colorResource(R.color.promotions_gradient_first_start)
            colorEnd = colorResource(R.color.promotions_gradient_first_end)
        }
        PromoBannerState.PromoGradient.SECOND -> {
            colorStart = colorResource(R.color.promotions_gradient_second_start)
            colorEnd = colorResource(R.color.promotions_gradient_second_end)
        }
        PromoBannerState.PromoGradient.THIRD -> {
            colorStart = colorResource(R.color.promotions_gradient_third_start)
            colorEnd = colorResource(R.color.promotions_gradient_third_end)
        }
    }
    // Offset.Infinite as the end makes the gradient run from the top-left corner to the
    // bottom-right corner of whatever area it fills.
    return Brush.linearGradient(
        listOf(colorStart, colorEnd),
        start = Offset.Zero,
        end = Offset.Infinite
    )
}

@Composable
fun PromoBannerState.PromoGradient.getColorByGradient(): Int {
    // Returns a color resource id, not a color, so callers must resolve it themselves, for example
    // with colorResource.
    return when (this) {
        PromoBannerState.PromoGradient.FIRST -> R.color.promotions_banner_text_color_first
        PromoBannerState.PromoGradient.SECOND -> R.color.promotions_banner_text_color_second
        PromoBannerState.PromoGradient.THIRD -> R.color.promotions_banner_text_color_third
    }
}
