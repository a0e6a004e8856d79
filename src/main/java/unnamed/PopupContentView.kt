package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * A popup's title and subtitle; an empty text hides its line.
 */
class PopupContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val subtitleView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(subtitleView)
        titleView.isVisible = false
        subtitleView.isVisible = false
    }

    var title: CharSequence?
        get() = titleView.text
        set(value) = show(titleView, value)

    var subtitle: CharSequence?
        get() = subtitleView.text
        set(value) = show(subtitleView, value)

    private fun show(view: TextView, text: CharSequence?) {
        view.text = text
        view.isVisible = !text.isNullOrEmpty()
    }
}
