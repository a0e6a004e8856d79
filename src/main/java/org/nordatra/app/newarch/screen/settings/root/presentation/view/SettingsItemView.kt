/*
 * A FrameLayout that inflates a settings row into itself, fills its title, description and icon
 * from XML attributes, and lets callers change them later. Both setDescription overloads end in
 * the String version, which also shows the description view and moves the icon down with a 16 dp
 * top margin, centred horizontally.
 */
package org.nordatra.app.newarch.screen.settings.root.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.nordatra.app.R
import unnamed.SettingsItemBinding
import androidx.core.content.ContextCompat
import unnamed.dpToPx

/**
 * Элемент списка настроек, иконку, заголовок и описание можно задать в xml
 */
class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Attached to this view on inflation; it is declared before the init block, so it is ready
     * when the attributes are applied.
     */
    private val binding: SettingsItemBinding =
        SettingsItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView)

        val title: String? = a.getString(R.styleable.SettingsItemView_title)
        if (title != null) {
            binding.titleView.text = title
        } else {
            // If the attribute gives no string, it is tried as a resource id, and -1 means it was
            // not set.
            val titleRes = a.getResourceId(R.styleable.SettingsItemView_title, -1)
            if (titleRes != -1) binding.titleView.setText(titleRes)
        }

        val description: String? = a.getString(R.styleable.SettingsItemView_description)
        // Goes through setDescription, so a description from XML also moves the icon; without one
        // the row keeps the layout's own state.
        description?.let { setDescription(it) }

        val icon = a.getResourceId(R.styleable.SettingsItemView_icon, -1)
        if (icon != -1) binding.iconView.setImageDrawable(ContextCompat.getDrawable(context, icon))

        // Recycled only after every attribute is read; the TypedArray must not be used afterwards.
        a.recycle()
    }

    fun setDescription(textRes: Int) {
        setDescription(context.getString(textRes))
    }

    fun setTitle(titleRes: Int) {
        binding.titleView.setText(titleRes)
    }

    fun setDescription(text: String) {
        binding.descriptionView.text = text
        binding.descriptionView.visibility = View.VISIBLE
        // The cast needs the icon to carry this FrameLayout's LayoutParams.
        val layoutParams = (binding.iconView.layoutParams as LayoutParams).apply {
            topMargin = 16.dpToPx
            gravity = Gravity.CENTER_HORIZONTAL
        }
        binding.iconView.layoutParams = layoutParams
    }

    fun setTitle(text: String) {
        binding.titleView.text = text
    }

    fun setArrowVisible(isShow: Boolean) {
        // GONE also frees the arrow's space in the row.
        binding.arrowImage.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
