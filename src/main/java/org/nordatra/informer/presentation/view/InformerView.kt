package org.nordatra.informer.presentation.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.nordatra.informer.InformerModel
import org.nordatra.informer.databinding.InformerLayoutBinding

/**
 * The informer as a list item: the message and its button in the model's (already chosen) language,
 * in the colours the service sent; a colour that is missing or does not parse keeps the layout's.
 */
class InformerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = InformerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(model: InformerModel) {
        val content = model.contentModel.firstOrNull()
        binding.title.text = content?.text.orEmpty()
        binding.button.text = content?.btnText.orEmpty()
        parseColor(model.uiModel.backgroundColor)?.let(binding.parentView::setBackgroundColor)
        parseColor(model.uiModel.textColor)?.let(binding.title::setTextColor)
        parseColor(model.uiModel.btnTextColor)?.let(binding.button::setTextColor)
        parseColor(model.uiModel.btnBackgroundColor)?.let(binding.button::setBackgroundColor)
    }

    fun setOnButtonClickListener(listener: () -> Unit) {
        binding.button.setOnClickListener { listener() }
    }

    private fun parseColor(value: String): Int? =
        value.takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
