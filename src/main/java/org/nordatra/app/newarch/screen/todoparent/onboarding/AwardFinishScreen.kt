/*
 * Shows a fixed layout as a custom view that inflates into itself at construction; the only
 * interaction is the close button, whose action the host supplies.
 */
package org.nordatra.app.newarch.screen.todoparent.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import org.nordatra.app.R

import unnamed.LayoutTodoPopupParentFinishGoalBinding

internal class AwardFinishScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutTodoPopupParentFinishGoalBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnCloseClickListener(callback: () -> Unit) {
        binding.closeButton.setOnClickListener { callback() }
    }
}
