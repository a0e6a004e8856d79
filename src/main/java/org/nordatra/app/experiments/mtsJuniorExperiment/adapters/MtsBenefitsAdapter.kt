/*
 * Shows a fixed list of benefit strings in a RecyclerView. The string array is read once from
 * resources when the adapter is built. Each row inflates item_mts_benefits, and the holder puts
 * the string at its position into the item_text view.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R

internal class MtsBenefitsAdapter(ctx: Context) : RecyclerView.Adapter<MtsBenefitsAdapter.CheckView>() {
    /**
     * Read once at construction. Its size sets the row count, so an empty array gives an empty
     * list.
     */
    private var items: Array<String> =
        ctx.resources.getStringArray(R.array.for_mts_customers_benefits)

    inner class CheckView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: TextView = itemView.findViewById(R.id.item_text)

        fun showText(description: String) {
            item.text = description
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckView {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mts_benefits, parent, false)
        return CheckView(view)
    }

    override fun onBindViewHolder(holder: CheckView, position: Int) {
        holder.showText(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }


}
