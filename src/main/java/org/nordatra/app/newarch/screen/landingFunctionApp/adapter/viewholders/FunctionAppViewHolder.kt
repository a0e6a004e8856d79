/*
 * Binds a feature-description item into a card with a picture, title, description and mark text,
 * looking up its four views once at construction. Only FunctionAppDesc items are drawn; bind
 * passes the item to two helpers that turn lists of string resource ids into display text.
 */
package org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.nordatra.app.R
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem

class FunctionAppViewHolder(view: View): LandingViewHolder(view) {
    private val image: ImageView = view.findViewById(R.id.imageSlide)
    private val title: TextView = view.findViewById(R.id.textTitle)
    private val desc: TextView = view.findViewById(R.id.textDescription)
    private val mark: TextView = view.findViewById(R.id.textMark)

    override fun bind(item: LandingFunctionItem) {
        // Any other item kind returns here, leaving the views with whatever they last showed.
        val featureItem = (item as? LandingFunctionItem.FunctionAppDesc) ?: return
        image.setImageResource(featureItem.picture)
        title.setText(featureItem.title)
        setDescription(featureItem)
        setMark(featureItem)
    }

    private fun setDescription(item: LandingFunctionItem.FunctionAppDesc){
        // Each resource id becomes a paragraph: ids for "A" and "B" give "A", a blank line, then
        // "B".
        desc.text = item.description.joinToString("\n\n") { itemView.resources.getString(it) }
    }

    private fun setMark(item: LandingFunctionItem.FunctionAppDesc){
        // A null mark clears the text view; otherwise the strings go one per line.
        mark.text = item.mark?.joinToString("\n") { itemView.resources.getString(it) } ?: ""
    }

    companion object {
        @JvmField
        val viewType = R.layout.item_landing_banner_function_app
    }
}
