package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/** A text link drawn in [color] whose tap goes to [clickCallback] instead of opening [url]. */
class ClickableUrlSpan(
    val url: String?,
    @ColorInt private val color: Int,
    private val clickCallback: () -> Unit,
) : ClickableSpan() {

    override fun onClick(widget: View) = clickCallback()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
