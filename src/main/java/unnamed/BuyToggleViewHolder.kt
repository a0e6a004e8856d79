/*
 * Makes a toggle act as a momentary buy button. A click on the button, or checking the toggle
 * directly, calls onBuyClick with the toggle, and one second later the toggle unchecks itself.
 * Unchecking does not call onBuyClick again, because onCheckChanged acts only on the checked
 * state.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView

class BuyToggleViewHolder(
    private val viewBinding: ItemFeedToggleBinding,
    private val onBuyClick: (button: CompoundButton) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.button.setOnClickListener { checkOnClick(it) }
        viewBinding.toggle.setOnCheckedChangeListener { button, isChecked -> onCheckChanged(button, isChecked) }
    }

    private fun checkOnClick(view: View) {
        // CompoundButton fires its listener only when the checked value changes. A second click
        // within the one-second window therefore does not call onBuyClick again.
        viewBinding.toggle.isChecked = true
    }

    private fun onCheckChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            onBuyClick(button)
            // return the toggle to the unchecked state one second later
            button.postDelayed({ uncheckDelayed(button) }, 1000)
        }
    }

    private fun uncheckDelayed(button: CompoundButton) {
        button.isChecked = false
    }

    companion object
}
