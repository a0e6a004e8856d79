/*
 * Renders a centred description whose trailing phrase is coloured and clickable, and calls onClick
 * only when a tap lands on that phrase. The plain part comes from a string resource formatted with
 * an empty argument. The tag text is then appended inside a coloured span that carries a string
 * annotation. ClickableText reports the tap offset, which is checked against that annotation.
 */
package unnamed

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR

@Composable
fun DescriptionWithRoutesView(
    modifier: Modifier,
    onClick: () -> Unit
) {
    val tag = stringResource(id = R.string.paywall_feed_description_clicked)
    // The clickable phrase is not part of this text; it is appended afterwards as its own span.
    val action = stringResource(id = R.string.paywall_feed_description, "")
    val styledText = buildAnnotatedString {
        append(action)
        withStyle(
            style = SpanStyle(
                color = colorResource(id = TenetR.color.primary_500)
            )
        ) {
            // The clickable part is tagged with its own text
            pushStringAnnotation(tag = tag, annotation = tag)
            append(tag)
        }
    }
    ClickableText(
        text = styledText,
        modifier = modifier,
        style = AppTheme.fonts.body.copy(
            color = colorResource(id = TenetR.color.deep_700),
            textAlign = TextAlign.Center
        ),
        onClick = { offset ->
            styledText.getStringAnnotations(start = offset, end = offset)
                .firstOrNull()
                ?.let {
                    // A tap outside the tagged span finds no annotation, so nothing is called.
                    onClick()
                }
        }
    )
}
