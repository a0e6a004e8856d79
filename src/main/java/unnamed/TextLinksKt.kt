/*
 * Turns [l]...[/l] markers into HTML anchors and restyles a TextView's URL spans as clickable
 * spans sharing one callback.
 */
package unnamed

import android.text.SpannableString
import android.text.style.URLSpan
import android.widget.TextView
import org.nordatra.tenetds.R

fun String.applyLinkTags(url: String?): String {
    // A null url gives an empty href; "See [l]terms[/l]" with url "x" becomes "See <a
    // href="x">terms</a>".
    val tagStart = String.format("<a href=\"%s\">", url.orEmpty())
    return this.replace("[l]", tagStart)
        .replace("[/l]", "</a>")
}

fun TextView.applyUrlColorAndClick(needColor: Boolean, clickCallback: () -> Unit) {

    val spannable = SpannableString(text)

    val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

    // Each URLSpan is swapped for a ClickableUrlSpan over the same range, colored primary_500 when
    // needColor, else the current text color.
    for (urlSpan in urlSpans) {
        val start = spannable.getSpanStart(urlSpan)
        val end = spannable.getSpanEnd(urlSpan)
        spannable.removeSpan(urlSpan)

        val clickableSpan = ClickableUrlSpan(
            url = urlSpan.url,
            color = if (needColor) this.context.color(R.color.primary_500) else currentTextColor,
            clickCallback = clickCallback,
        )

        spannable.setSpan(clickableSpan, start, end, 0)
    }

    text = spannable
}
