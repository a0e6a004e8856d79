/*
 * Feeds a RecyclerView with tariff function rows from the adapter's own copy of the list, and
 * rebuilds every row when setItems replaces that list. Each holder is inflated from the item
 * binding and gets a 16dp side margin when the switcher flag is set. Taps on a row's question
 * icon, and on the whole row for FINGER rows, go to the constructor's click callback. Holders are
 * built with an empty saved code, so insurance rows take their text from the function's own name
 * resource.
 */
package org.nordatra.app.tariffsData.tariffCardFragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.databinding.ItemTariffFunctionNewBinding
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.viewHolders.FunctionViewHolder
import org.nordatra.uikit.extensions.dpToPx

class FunctionsTariffAdapter(
    items: List<TariffFunction>,
    private val withTariffSwitcher: Boolean = false,
    private val functionClickListener: (function: TariffFunction) -> (Unit) = {}
) :
    RecyclerView.Adapter<FunctionViewHolder>() {
    // The adapter keeps its own list, so adding to or removing from the caller's list does not
    // reach the rows until setItems is called.
    private val currentItems: MutableList<TariffFunction> = mutableListOf()

    init {
        currentItems.addAll(items)
    }

    fun setItems(items: List<TariffFunction>) {
        currentItems.clear()
        currentItems.addAll(items)
        // No diff is computed, so every visible row is rebound. Without this call the RecyclerView
        // would keep its old item count and stale rows.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionViewHolder {
        return ItemTariffFunctionNewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).apply {
            if (withTariffSwitcher) {
                // All four margin fields are set, both the direction-aware start and end and the
                // plain left and right, so each side gets 16dp.
                functionContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    val margin = 16.dpToPx
                    marginStart = margin
                    marginEnd = margin
                    rightMargin = margin
                    leftMargin = margin
                }
            }
        }.let { binding ->
            FunctionViewHolder(binding, "", onClickQuestionListener = {
                functionClickListener(it)
            })
        }
    }

    override fun onBindViewHolder(holder: FunctionViewHolder, position: Int) {
        // The position always indexes currentItems, because getItemCount reports that list's size.
        holder.bind(currentItems[position])
    }

    override fun getItemCount(): Int {
        return currentItems.size
    }
}
