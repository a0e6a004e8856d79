package org.nordatra.app.newarch.features.promobanners.adapter

import androidx.recyclerview.widget.DiffUtil
import org.nordatra.app.newarch.model.promobanner.PromoBannerDto

/** The same banner is the same id; its content is the same when all its fields are. */
class PromoBannersDiffUtilCallback(
    private val oldItems: List<PromoBannerDto>,
    private val newItems: List<PromoBannerDto>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
