/*
 * Fills a RecyclerView with paywall benefit rows. The two constructor flags pick one of three
 * string arrays, and the premium flag picks one icon for every row. Both choices are fixed at
 * construction. onBindViewHolder sets the text at the position and the same icon on each row. The
 * layout item_base_benefits must contain the views item_text_premium and item_img.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R

internal class MtsPaywallAdapter(ctx: Context, premiumRecyclerView: Boolean, isAndroid : Boolean) :
    RecyclerView.Adapter<MtsPaywallAdapter.CheckView>() {

    /**
     * For example, premiumRecyclerView true with isAndroid false gives the iOS premium list. When
     * premiumRecyclerView is false, isAndroid is ignored and the current benefits array is used.
     */
    private var items: Array<String> = when {
        premiumRecyclerView && isAndroid -> ctx.resources.getStringArray(R.array.for_mts_premium_benefits_for_android)
        premiumRecyclerView && !isAndroid -> ctx.resources.getStringArray(R.array.for_mts_premium_benefits_for_ios)
        else -> ctx.resources.getStringArray(R.array.for_mts_current_benefits)
    }
    /**
     * Holds the same value for every row, so all rows show either the premium icon or the default
     * one.
     */
    private var images = premiumRecyclerView

    inner class CheckView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: TextView = itemView.findViewById(R.id.item_text_premium)
        var image: AppCompatImageView = itemView.findViewById(R.id.item_img)

        fun setText(description: String) {
            item.text = description
        }

        fun setImage(isPremium: Boolean) {
            if (isPremium) image.setImageResource(srcPremium) else image.setImageResource(
                srcDefault
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckView {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_base_benefits, parent, false)
        return CheckView(view)
    }

    override fun onBindViewHolder(holder: CheckView, position: Int) {
        holder.setText(items[position])
        holder.setImage(images)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    companion object {
        private val srcDefault = R.drawable.ic_ok_toggle
        private val srcPremium = R.drawable.ic_toggle_with_shield_purple
    }

}
