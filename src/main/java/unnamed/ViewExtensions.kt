package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import org.nordatra.styles.parent.R
import org.nordatra.tenetds.R as TenetR
import kotlin.math.min

/**
 * EXACTLY forces the spec size, AT_MOST caps the wanted size (300 with AT_MOST 200 gives 200), and
 * UNSPECIFIED keeps it.
 */
fun View.resolveMeasuredSize(measureSpec: Int, size: Int): Int {

    val mode = View.MeasureSpec.getMode(measureSpec)

    val specSize = View.MeasureSpec.getSize(measureSpec)

    return when (mode) {

        View.MeasureSpec.EXACTLY -> specSize

        View.MeasureSpec.AT_MOST -> min(size, specSize)

        else -> size
    }
}

/**
 * Helper extension to get LayoutInflater from a view.
 */
val View.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * Returns a size based on a measure spec. If there's no specific size, sizeForUnspecified is returned
 *
 * @see getSpecifiedSize
 */
fun View.resolveSizeOrDefault(measureSpec: Int, sizeForUnspecified: Int): Int {
    return getSpecifiedSize(measureSpec) ?: sizeForUnspecified
}

/**
 * Returns the size attached to a measure spec, or null if its mode is UNSPECIFIED.
 *
 * @param measureSpec The value from MeasureSpec.makeMeasureSpec(int, int)
 */
fun View.getSpecifiedSize(measureSpec: Int): Int? {
    return when (View.MeasureSpec.getMode(measureSpec)) {
        // Unlike resolveMeasuredSize, AT_MOST returns the bound itself, not a smaller wanted size.
        View.MeasureSpec.EXACTLY,
        View.MeasureSpec.AT_MOST -> View.MeasureSpec.getSize(measureSpec)
        else -> null
    }
}


// region Start SetText Extensions


/**
 * Create a spannable string with a link.
 * Applies the provided link styles (color, click listener)
 * to the specified linkBorderKey. For example, "l" will apply to "[l]" and "[/l]".
 *
 * [color] Applied to the link text.
 * [linkedString] The text to apply to the style and callbacks to.
 * [linkBorderKey] Everything enclosed within "[]" surrounding links will have the link properties applied to them.
 * [onLinkClick] Will be applied to, and triggered by, anything enclosed within "[]".
 */
private fun createLinkSpan(
    @ColorInt color: Int,
    linkedString: String,
    linkBorderKey: String,
    onLinkClick: (() -> Unit)?,
): SpannableString {
    // Requires the opening tag to be the first "[" in the string. Without the tags the indices are
    // -1 and setSpan fails.
    val linkMin = linkedString.indexOf("[")
    // Shift by the length of the removed opening tag "[linkBorderKey]"
    val linkMax = linkedString.indexOf("[/$linkBorderKey]") - linkBorderKey.length - 2
    // Example: "By [l]terms[/l]" becomes "By terms" with the link over 3..8. Only one link per
    // string is handled.
    val finalString = linkedString
        .replace("[$linkBorderKey]", "", false)
        .replace("[/$linkBorderKey]", "", false)

    return SpannableString(finalString).apply {
        setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onLinkClick?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Links are shown by color alone, with no underline.
                    ds.isUnderlineText = false
                    ds.color = color
                }
            },
            linkMin,
            linkMax,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Given terms and policy string resources and click callbacks, apply the linked text to this TextView.
 *
 * @param termsTextRes Terms string resource to apply.
 * @param policyTextRes Policy string resource to apply.
 * @param onTermsClick  What to do when terms are clicked, a click listener.
 * @param onPolicyClick What to do when privacy is clicked. a click listener.
 */
fun TextView.setTermsAndPolicyText(
    @StringRes termsTextRes: Int,
    @StringRes policyTextRes: Int,
    onTermsClick: (() -> Unit)?,
    onPolicyClick: (() -> Unit)?
) {
    val termsText = context.getString(termsTextRes)
    val policyText = context.getString(policyTextRes)
    applyTermsAndPolicy(
        textView = this,
        termsText = termsText,
        policyText = policyText,
        termsSpanKey = "l",
        policySpanKey = "l",
        onTermsClick = onTermsClick,
        onPolicyClick = onPolicyClick
    )
}

private fun applyTermsAndPolicy(
    textView: TextView,
    termsText: String,
    policyText: String,
    termsSpanKey: String,
    policySpanKey: String,
    onTermsClick: (() -> Unit)?,
    onPolicyClick: (() -> Unit)?,
) {
    with(textView) {
        val linkColor = ContextCompat.getColor(context, TenetR.color.primary_500)
        val termsSpan = createLinkSpan(linkColor, termsText, termsSpanKey, onTermsClick)
        val policySpan = createLinkSpan(linkColor, policyText, policySpanKey, onPolicyClick)
        // Each part keeps its own ClickableSpan after concat; the parts are joined by one space.
        val composedText = TextUtils.concat(termsSpan, " ", policySpan)
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        // Without LinkMovementMethod, the ClickableSpans never receive taps.
        movementMethod = LinkMovementMethod.getInstance()

        text = composedText
    }
}

// endregion End SetText Extensions

// region Start SetTextBold Extensions

fun TextView.setTextWithArrowDrawable(
    text: String,
    @DrawableRes drawableRes: Int
) {
    val sBuilder = SpannableString(text)

    // A right arrow wins; a left arrow is used only when no right arrow exists. Only the first
    // arrow becomes an icon.
    val arrowPosition = text.indexOf('→').takeIf { it >= 0 }
        ?: text.indexOf('←')

    if (arrowPosition >= 0) {
        val drawable = ContextCompat.getDrawable(context, drawableRes)
        if (drawable != null) {
            val fontMetrics = paint.fontMetrics
            // fontMetrics.top is negative (above the baseline), so negating it gives the side of
            // the square icon in pixels.
            val size = -fontMetrics.top.toInt()
            drawable.setBounds(0, 0, size, size)
            sBuilder.setSpan(
                ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                arrowPosition,
                arrowPosition + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    this.text = sBuilder
}


fun TextView.setBoldPathText(@StringRes textRes: Int, @StringRes pathRes: Int) {
    val boldPart = resources.getString(pathRes)
    val wholeText = resources.getString(textRes, boldPart)

    val sBuilder = SpannableString(wholeText)
    // The first occurrence of the path inside the formatted text. The text must contain it, or the
    // index is -1.
    val startPosition = wholeText.indexOf(boldPart)
    sBuilder.setSpan(
        StyleSpan(Typeface.BOLD),
        startPosition,
        startPosition + boldPart.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    )

    val arrowPosition = wholeText.indexOf('→').takeIf { it >= 0 }
        ?: wholeText.indexOf('←')

    if (arrowPosition >= 0) {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_in_text)
        if (drawable != null) {
            val fontMetrics = paint.fontMetrics
            val size = -fontMetrics.top.toInt()
            drawable.setBounds(0, 0, size, size)
            sBuilder.setSpan(
                ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                arrowPosition,
                arrowPosition + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    this.text = sBuilder
}

// endregion End SetTextBold Extensions

fun View.setDebouncedClickListener(callback: View.() -> Unit) {
    // Captured per call, so each listener has its own window. Starting at 0 lets the first click
    // through, and clicks within 1000 ms of the last accepted one are dropped.
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 1000) {
            lastClickTime = now
            callback(view)
        }
    }
}

fun View.showKeyboard() {
    try {
        // Focus comes first so the keyboard attaches to this view. Only IndexOutOfBoundsException
        // is caught; other exceptions propagate.
        requestFocus()
        context.getSystemService(Context.INPUT_METHOD_SERVICE)
            .let { it as InputMethodManager }
            .showSoftInput(this, 0)
    } catch (e: IndexOutOfBoundsException) {
        Logger.e(e)
    }
}
