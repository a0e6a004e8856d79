package org.nordatra.app.tariffsData.tariffCardFragment.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.tariffsData.data.TariffCardSize

/**
 * Spaces a tariff card's function rows by the card's size: every row but the first gets the
 * size's spacing above it.
 */
class FunctionItemDecoration(private val cardSize: TariffCardSize) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position > 0) cardSize.functionSpacing else 0
    }
}
