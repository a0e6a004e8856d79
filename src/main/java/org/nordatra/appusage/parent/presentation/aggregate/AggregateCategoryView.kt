/*
 * A vertical row that shows a category name above its usage text, both filled from a single call.
 */
package org.nordatra.appusage.parent.presentation.aggregate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import unnamed.AggregateCategoryBinding

class AggregateCategoryView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(
    context,
    attrs,
) {

    init {
        // The orientation is set in init, which runs before the binding below inflates its
        // children into this layout.
        orientation = VERTICAL
    }

    private val binding: AggregateCategoryBinding = AggregateCategoryBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    fun setNameAndUsage(
        name: String,
        usage: String,
    ) {
        binding.nameView.text = name
        binding.usageView.text =  usage
    }

}
