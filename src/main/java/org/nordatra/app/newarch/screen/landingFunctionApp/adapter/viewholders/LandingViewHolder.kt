/*
 * Base holder for the landing list: each row type extends it and receives every
 * LandingFunctionItem through bind, so subclasses filter item kinds themselves where needed.
 */
package org.nordatra.app.newarch.screen.landingFunctionApp.adapter.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem

abstract class LandingViewHolder(v: View): RecyclerView.ViewHolder(v) {
    abstract fun bind(item: LandingFunctionItem)
}
