/*
 * Holds the text field for cancellation input, which takes focus as soon as the holder is created.
 * Every text change is passed as a String to the holder's owner, but only if that owner implements
 * CancellationInputListener. Binding a CancellationInput with shouldClear set empties the field,
 * and any other item leaves the text as it is. Instances come only from create, which inflates the
 * layout against the parent without attaching it.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup

class CancellationInputViewHolder private constructor(
    private val binding: CancellationInputBinding
) : BaseItemViewHolder2<CancellationItem>(binding.root) {

    init {
        binding.cancellationInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    val query = editable.toString()
                    (owner?.get() as? CancellationInputListener)?.onCancellationTextChanged(query)
                }
            }
        })
        binding.cancellationInput.requestFocus()
    }

    override fun bind(item: CancellationItem) {
        if (item is CancellationInput && item.shouldClear) {
            // setText(null) empties the field and fires afterTextChanged, so the owner receives an
            // empty string.
            binding.cancellationInput.setText(null)
        }
    }

    interface CancellationInputListener: CancellationInputOwner {
        fun onCancellationTextChanged(text: String)
    }

    companion object {
        fun create(parent: ViewGroup): CancellationInputViewHolder {
            return CancellationInputViewHolder(
                binding = CancellationInputBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
