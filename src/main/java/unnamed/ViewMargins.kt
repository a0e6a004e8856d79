package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

/** Sets the view's bottom margin, in dp (the short content card's gaps under its parts). */
fun View.applyMargins(bottom: Int) {
    updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = bottom.dp }
}

/** The inflater of the view's context. */
fun getLayoutInflater(view: View): LayoutInflater = LayoutInflater.from(view.context)
